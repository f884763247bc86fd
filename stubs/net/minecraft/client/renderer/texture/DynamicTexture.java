// Stand-in for Minecraft 1.20.1's DynamicTexture (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

/** A texture made from an in-memory image, which it owns and closes. */
public class DynamicTexture extends AbstractTexture {
    private NativeImage f_117976_; // pixels

    public DynamicTexture(NativeImage pixels) {
        this.f_117976_ = pixels;
    }

    public void m_117985_() { // upload: copies the pixels to the GPU, which is not rebuilt
    }

    @Override
    public void close() {
        if (f_117976_ != null) {
            f_117976_.close();
            f_117976_ = null;
        }
    }
}
