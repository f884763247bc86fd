/*
 * Brackets the Forge HUD health, food, armor and air renderers with HudHideClient's draw effect.
 * The effect is switched on at each method's head and cleared at its return, so it covers only
 * that element's drawing and does not carry into later HUD passes.
 */
package yblk.features.mixin;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yblk.features.client.HudHideClient;

@Mixin(ForgeGui.class)
public abstract class ForgeGuiMixin {

    /**
     * remap is off because these target names belong to ForgeGui itself and not to the remapped
     * game code; each handler's parameters must follow its target's own order.
     */
    @Inject(method = "renderHealth", at = @At("HEAD"), remap = false)
    private void features$healthFadeBegin(int width, int height, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    /**
     * A RETURN injection is placed before every return in the target, so an early exit still
     * clears the effect.
     */
    @Inject(method = "renderHealth", at = @At("RETURN"), remap = false)
    private void features$healthFadeEnd(int width, int height, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }

    @Inject(method = "renderFood", at = @At("HEAD"), remap = false)
    private void features$foodFadeBegin(int width, int height, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    @Inject(method = "renderFood", at = @At("RETURN"), remap = false)
    private void features$foodFadeEnd(int width, int height, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }

    /**
     * renderArmor takes the GuiGraphics first, unlike the other three targets, which is why this
     * pair's parameter list is ordered differently.
     */
    @Inject(method = "renderArmor", at = @At("HEAD"), remap = false)
    private void features$armorFadeBegin(GuiGraphics graphics, int width, int height, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    @Inject(method = "renderArmor", at = @At("RETURN"), remap = false)
    private void features$armorFadeEnd(GuiGraphics graphics, int width, int height, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }

    @Inject(method = "renderAir", at = @At("HEAD"), remap = false)
    private void features$airFadeBegin(int width, int height, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.applyDrawEffect(graphics);
    }

    @Inject(method = "renderAir", at = @At("RETURN"), remap = false)
    private void features$airFadeEnd(int width, int height, GuiGraphics graphics, CallbackInfo ci) {
        HudHideClient.clearDrawEffect(graphics);
    }
}
