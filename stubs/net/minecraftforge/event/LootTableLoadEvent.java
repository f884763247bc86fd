// Stand-in for Forge's LootTableLoadEvent; not the real class. Listeners may edit the table being loaded.
package net.minecraftforge.event;

import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.eventbus.api.Event;

public class LootTableLoadEvent extends Event {
    /**
     * Forge's event also gives the table's name and a setTable to replace it.
     */
    private final LootTable table;

    public LootTableLoadEvent(LootTable table) {
        this.table = table;
    }

    public LootTable getTable() {
        return table;
    }
}
