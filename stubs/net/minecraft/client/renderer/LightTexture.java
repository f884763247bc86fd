// Stand-in for Minecraft 1.20.1's LightTexture (SRG names as LightTextureMixin shadows them); not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * The 16x16 lightmap: x is block light, y is sky light. The vanilla fill (updateLightTexture) is
 * drawing work and is not rebuilt; LightTextureMixin's darken pass is reached through
 * TrueNightClient.
 */
public class LightTexture {
    private final DynamicTexture f_109870_; // lightTexture
    private final NativeImage f_109871_; // lightPixels
    private float f_109874_; // blockLightRedFlicker

    public LightTexture() {
        this.f_109871_ = new NativeImage(16, 16, false);
        this.f_109870_ = new DynamicTexture(this.f_109871_);
    }
}
