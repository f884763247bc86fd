// Stand-in for Forge's SlotItemHandler (a menu slot over an IItemHandler slot); not the real class.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        // The vanilla container is an empty one; the items live in the handler.
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override
    public boolean m_5857_(ItemStack stack) { // mayPlace: never an empty stack
        // Unlike Forge, which also asks the handler's isItemValid, only emptiness is checked here.
        return !stack.m_41619_();
    }

    @Override
    public ItemStack m_7993_() { // getItem
        return itemHandler.getStackInSlot(index);
    }

    @Override
    public void m_5852_(ItemStack stack) { // set
        itemHandler.setStackInSlot(index, stack);
        m_6654_();
    }

    @Override
    public int m_6641_() { // getMaxStackSize
        return itemHandler.getSlotLimit(index);
    }

    @Override
    public boolean m_8010_(Player player) { // mayPickup: only when there is something to take
        return !itemHandler.getStackInSlot(index).m_41619_();
    }
}
