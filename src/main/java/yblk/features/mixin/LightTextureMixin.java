/*
 * Wraps each lightmap update. At the head, TrueNightClient receives the partial ticks and the
 * shadowed f_109874_ value. At the tail, if it reports the lightmap active, every pixel of the
 * 16x16 image is passed through its darken function and the texture is re-uploaded.
 */
package yblk.features.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yblk.features.client.TrueNightClient;

/**
 * True Night — rewrites the vanilla 16x16 lightmap after each vanilla update, darkening
 * each sky/block light combination.
 */
@Mixin(LightTexture.class)
public abstract class LightTextureMixin {

    @Shadow @Final private NativeImage f_109871_;
    @Shadow @Final private DynamicTexture f_109870_;
    @Shadow private float f_109874_;

    @Inject(method = "updateLightTexture", at = @At("HEAD"))
    private void features$trueNightPrepare(float partialTicks, CallbackInfo ci) {
        // Runs at HEAD so TrueNightClient's state is updated before the TAIL pass below reads it
        // through isLightmapActive and darken.
        TrueNightClient.updateLuminance(partialTicks, f_109874_);
    }

    @Inject(method = "updateLightTexture", at = @At("TAIL"))
    private void features$trueNightDarken(float partialTicks, CallbackInfo ci) {
        if (!TrueNightClient.isLightmapActive()) {
            return;
        }
        // The first pixel coordinate is the block light level and the second the sky light level,
        // 0 to 15 each, 256 entries in all.
        for (int sky = 0; sky < 16; sky++) {
            for (int block = 0; block < 16; block++) {
                int abgr = f_109871_.m_84985_(block, sky);
                int darkened = TrueNightClient.darken(abgr, block, sky);
                // Only pixels that darken actually changed are written back.
                if (darkened != abgr) {
                    f_109871_.m_84988_(block, sky, darkened);
                }
            }
        }
        f_109870_.m_117985_(); // flush only when active — inactive path never re-uploads
    }
}
