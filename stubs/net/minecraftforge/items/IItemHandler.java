// Stand-in for Forge's IItemHandler (with IItemHandlerModifiable's setter folded in); not the real interface.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * No insertItem, extractItem or isItemValid here, unlike Forge.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    // How many items the slot holds at most.
    int getSlotLimit(int slot);
}
