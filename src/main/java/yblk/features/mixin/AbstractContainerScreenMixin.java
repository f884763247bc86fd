/*
 * Hooks container screen rendering in two places. Right after the background pass,
 * player-inventory screens are handed to InventoryRevampGui for the revamp overlay. At the end of
 * each slot's render, slots that LockedSlots flags get a translucent fill with a diagonal cross on
 * top. The slot hook runs on every screen type but does nothing unless SlotCalculator reports the
 * revamp enabled.
 */
package yblk.features.mixin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yblk.features.inventory.InventoryRevampGui;
import yblk.features.inventory.LockedSlots;
import yblk.features.inventory.SlotCalculator;

/**
 * Draws the inventory revamp overlay and the locked-slot overlays.
 */
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin {

    /**
     * Packed ARGB ints: FOG covers the whole slot square and CROSS draws the X, and the fill is
     * painted before the cross so the cross stays on top.
     */
    private static final int FOG = 0xA0606068;
    private static final int CROSS = 0xE0A0A0A8;

    /** Paint the revamp layout after vanilla has painted the background. */
    @Inject(
        method = "render",
        at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;renderBg(Lnet/minecraft/client/gui/GuiGraphics;FII)V",
            shift = At.Shift.AFTER)
    )
    private void features$inventoryRevampChrome(GuiGraphics graphics, int mouseX, int mouseY,
                                                float partialTick, CallbackInfo ci) {
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        // Screens for any other menu return here, so the revamp leaves their layout alone.
        if (!(self.m_6262_() instanceof InventoryMenu)) return; // revamp only player inventory menus
        InventoryRevampGui.renderOverlay(self, graphics);
    }

    /** Shade and cross over locked slots. */
    @Inject(method = "renderSlot", at = @At("TAIL"))
    private void features$lockedOverlay(GuiGraphics graphics, Slot slot, CallbackInfo ci) {
        if (!SlotCalculator.isActive() || !LockedSlots.showLockedItem(slot)) return;
        // Vanilla renderSlot works in container-local coordinates after pose translation.
        int slotX = slot.f_40220_;
        int slotY = slot.f_40221_;
        graphics.m_280509_(slotX, slotY, slotX + 16, slotY + 16, FOG);
        drawCross(graphics, slotX, slotY);
    }

    /**
     * Each pass paints two 2x2 squares, one on each diagonal; for i = 2 they span 2..4 by 2..4 and
     * 12..14 by 2..4, and for i = 13 they span 13..15 by 13..15 and 1..3 by 13..15, so the X stays
     * inside the 16-pixel slot.
     */
    private static void drawCross(GuiGraphics g, int slotX, int slotY) {
        for (int i = 2; i < 14; i++) {
            g.m_280509_(slotX + i, slotY + i, slotX + i + 2, slotY + i + 2, CROSS);
            g.m_280509_(slotX + 14 - i, slotY + i, slotX + 16 - i, slotY + i + 2, CROSS);
        }
    }
}
