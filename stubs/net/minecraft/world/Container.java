// Stand-in for Minecraft 1.20.1's Container (numbered item slots; SRG names as the code calls them); not the real class.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack m_8020_(int index); // getItem

    void m_6836_(int index, ItemStack stack); // setItem

    default void m_6596_() { // setChanged: nothing listens in the stand-in
    }

    default int m_6893_() { // getMaxStackSize
        return 64;
    }
}
