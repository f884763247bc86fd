// Stand-in for Minecraft 1.20.1's LootPoolEntryContainer (one entry of a loot pool); not the real class.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolEntryContainer {
}
