// Stand-in for Minecraft 1.20.1's Container (numbered item slots; SRG names as the code calls them); not the real class.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_(); // getContainerSize

    ItemStack m_8020_(int index); // getItem

    void m_6836_(int index, ItemStack stack); // setItem

    default ItemStack m_7407_(int index, int amount) { // removeItem: takes up to amount from the slot
        ItemStack current = m_8020_(index);
        if (current.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = current.m_41620_(amount);
        if (current.m_41619_()) {
            m_6836_(index, ItemStack.f_41583_);
        }
        m_6596_();
        return taken;
    }

    default void m_6596_() { // setChanged: nothing listens in the stand-in
    }

    default int m_6893_() { // getMaxStackSize
        return 64;
    }
}
