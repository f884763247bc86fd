/*
 * Hooks the start of Slot's mayPlace and mayPickup so that any slot LockedSlots reports as
 * interaction-locked answers false and skips the vanilla check, while other slots fall through to
 * vanilla unchanged.
 */
package yblk.features.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yblk.features.inventory.LockedSlots;

/** Locked storage slots refuse placing and taking, as locked side slots do. */
@Mixin(Slot.class)
public abstract class SlotMixin {

    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void features$lockedMayPlace(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // The cast through Object is needed because the mixin class is not a Slot at compile time,
        // though at runtime this is the Slot instance.
        if (LockedSlots.isInteractionLocked((Slot) (Object) this)) cir.setReturnValue(false);
    }

    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void features$lockedMayPickup(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (LockedSlots.isInteractionLocked((Slot) (Object) this)) cir.setReturnValue(false);
    }
}
