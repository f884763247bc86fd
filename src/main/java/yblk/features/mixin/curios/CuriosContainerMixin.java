/*
 * Puts the side slots back on the Curios container at three points: after its constructor, after
 * resetSlots and after scrollToIndex. Each injection runs at RETURN, once the target method has
 * finished laying out Curios' own slots. All three call one helper, which passes the container, a
 * value taken from its player and the player itself to SideSlotInstaller.ensureSideSlots.
 */
package yblk.features.mixin.curios;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.common.inventory.container.CuriosContainer;

import yblk.features.inventory.SideSlotInstaller;

/**
 * Re-installs the side slots after the Curios container is built and whenever it
 * rebuilds its slot list ({@code resetSlots}, {@code scrollToIndex}).
 */
@Mixin(value = CuriosContainer.class, remap = false)
public abstract class CuriosContainerMixin {

    /**
     * Targets the constructor that takes a window id, the player inventory and a boolean, so the
     * side slots are added after every slot the constructor creates.
     */
    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Z)V", at = @At("RETURN"))
    private void features$reinstallSideSlots(int windowId, Inventory playerInventory, boolean local,
                                             CallbackInfo ci) {
        reinstall();
    }

    /**
     * Runs after resetSlots returns, so the side slots are checked against the slot list it has
     * just rebuilt.
     */
    @Inject(method = "resetSlots", at = @At("RETURN"))
    private void features$reinstallAfterReset(CallbackInfo ci) {
        reinstall();
    }

    @Inject(method = "scrollToIndex", at = @At("RETURN"))
    private void features$reinstallAfterScroll(int page, CallbackInfo ci) {
        reinstall();
    }

    private void reinstall() {
        // The double cast through Object lets the code compile, because the mixin class is not a
        // CuriosContainer at compile time even though it is merged into one at runtime.
        CuriosContainer self = (CuriosContainer) (Object) this;
        Player player = self.player;
        // With no player, nothing is installed and the container keeps the slots Curios gave it.
        if (player != null) {
            SideSlotInstaller.ensureSideSlots(self, player.m_150109_(), player);
        }
    }
}
