// Stand-in for Minecraft 1.20.1's LootPool (its entries); not the real class.
// The field keeps its SRG name: the mod reads and replaces it by reflection.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;

public class LootPool {
    private LootPoolEntryContainer[] f_79023_; // entries

    public LootPool(LootPoolEntryContainer... entries) {
        this.f_79023_ = entries;
    }
}
