// Stand-in for Minecraft 1.20.1's LootItem (a pool entry giving one item); not the real class.
// The field keeps its SRG name: the mod reads it by reflection.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class LootItem extends LootPoolEntryContainer {
    private final Item f_79566_; // item

    public LootItem(ItemLike item) {
        this.f_79566_ = item.m_5456_();
    }
}
