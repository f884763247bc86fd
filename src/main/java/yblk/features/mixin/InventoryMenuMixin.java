/*
 * Extends the player InventoryMenu. After the constructor finishes, SideSlotInstaller appends the
 * side slots. A shift-click on one of those slots is handled here before vanilla runs, moving its
 * stack into the storage indices. Any other slot, and any out-of-range index, falls through to
 * vanilla's quickMoveStack.
 */
package yblk.features.mixin;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yblk.features.inventory.SideInventorySlot;
import yblk.features.inventory.SideSlotInstaller;

@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin {

    /** vanilla slots + append the side slots. Vanilla source untouched. */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void features$addSideSlots(Inventory inv, boolean active, Player owner,
                                       CallbackInfo ci) {
        // Running at RETURN means the vanilla slots already exist, so the side slots are added
        // after them.
        SideSlotInstaller.ensureSideSlots((InventoryMenu) (Object) this, inv, owner);
    }

    /** Shift-click: move items out of a side slot into storage 9..44. */
    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void features$quickMoveSide(Player player, int index,
                                        CallbackInfoReturnable<ItemStack> cir) {
        InventoryMenu self = (InventoryMenu) (Object) this;
        if (index < 0 || index >= self.f_38839_.size()) return;
        Slot slot = self.f_38839_.get(index);
        if (!(slot instanceof SideInventorySlot side) || !side.isUnlocked() || !slot.m_6657_()) {
            return; // not our side slot: fall through to vanilla untouched
        }
        // The copy is taken before the move because moveItemStackTo shrinks the slot's stack in
        // place; returning it tells the caller what the slot held.
        ItemStack copy = slot.m_7993_().m_41777_();
        // Indices 9 to 44 with the end exclusive, filled from the low end because the direction
        // flag is false.
        if (!((AbstractContainerMenuAccessor) self).features$moveItemStackTo(slot.m_7993_(), 9, 45, false)) {
            cir.setReturnValue(ItemStack.f_41583_); // nothing moved, same as vanilla's bail-out
            return;
        }
        if (slot.m_7993_().m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        cir.setReturnValue(copy);
    }
}
