// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (SRG names as the mod calls them); not the real class.
// Implements the mixin accessor as Mixin would at load time.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

import yblk.features.mixin.AbstractContainerMenuAccessor;

public abstract class AbstractContainerMenu implements AbstractContainerMenuAccessor {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_(); // slots
    private ItemStack carried = ItemStack.f_41583_;

    protected Slot m_38897_(Slot slot) { // addSlot
        f_38839_.add(slot);
        return slot;
    }

    /**
     * Moves as much of the stack as fits into slots start..end-1 (backwards when reverse): first
     * onto matching stacks, then into the first empty slot that accepts it. The stack passed in
     * shrinks by what moved; returns whether anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) { // moveItemStackTo
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack there = slot.m_7993_();
                if (there.m_41619_() || !ItemStack.m_150942_(stack, there)) {
                    continue;
                }
                // The game caps this merge only by the stack's own limit; here a lower slot limit,
                // as on armor slots, also caps it.
                int max = slot.m_5866_(stack);
                int room = max - there.m_41613_();
                if (room <= 0) {
                    continue;
                }
                int n = Math.min(room, stack.m_41613_());
                there.m_41769_(n);
                stack.m_41774_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        if (!stack.m_41619_()) {
            for (int k = 0; k < end - start; k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    public ItemStack m_142621_() { // getCarried
        return carried;
    }

    public void m_142503_(ItemStack stack) { // setCarried
        this.carried = stack;
    }

    @Override
    public Slot features$addSlot(Slot slot) {
        return m_38897_(slot);
    }

    @Override
    public boolean features$moveItemStackTo(ItemStack stack, int start, int endExcl, boolean reverse) {
        return m_38903_(stack, start, endExcl, reverse);
    }
}
