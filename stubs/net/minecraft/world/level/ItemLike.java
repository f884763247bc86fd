// Stand-in for Minecraft 1.20.1's ItemLike (SRG names as the mod calls them); not the real class.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_(); // asItem
}
