/*
 * Changes how the world border is drawn while BorderDanger is active. With the HIDDEN visual, the
 * whole border render is cancelled at its head. With CUSTOM, the forcefield texture read inside it
 * is redirected to CustomBarrierTexture once that texture reports ready.
 */
package yblk.features.mixin;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.resources.ResourceLocation;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yblk.features.border.BorderBarrierVisual;
import yblk.features.border.BorderDanger;
import yblk.features.client.CustomBarrierTexture;
import yblk.features.config.FeaturesConfig;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {

    /**
     * Held here so the redirect can return the vanilla forcefield path without reading the field
     * it replaces.
     */
    private static final ResourceLocation VANILLA_FORCEFIELD =
        new ResourceLocation("textures/misc/forcefield.png");

    @Inject(method = "renderWorldBorder", at = @At("HEAD"), cancellable = true)
    private void features$hideWorldBorder(Camera camera, CallbackInfo ci) {
        if (BorderDanger.isActive()
            && FeaturesConfig.borderBarrierVisual == BorderBarrierVisual.HIDDEN) {
            ci.cancel();
        }
    }

    @Redirect(
        method = "renderWorldBorder",
        at = @At(value = "FIELD",
            target = "Lnet/minecraft/client/renderer/LevelRenderer;FORCEFIELD_LOCATION:Lnet/minecraft/resources/ResourceLocation;",
            opcode = Opcodes.GETSTATIC))
    private ResourceLocation features$swapForcefieldTexture() {
        if (BorderDanger.isActive()
            && FeaturesConfig.borderBarrierVisual == BorderBarrierVisual.CUSTOM
            && CustomBarrierTexture.isReady()) {
            return CustomBarrierTexture.ID;
        }
        // Any other visual, an inactive BorderDanger, or a CUSTOM texture that is not yet ready
        // falls back to the vanilla texture.
        return VANILLA_FORCEFIELD;
    }
}
