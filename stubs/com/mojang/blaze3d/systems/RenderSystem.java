// Stand-in for Minecraft 1.20.1's RenderSystem (names as the mod calls them); not the real class.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

/** GL state calls do nothing here; only the shader colour the code sets is held. */
public final class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void resetTextureMatrix() {}

    /**
     * The supplier is ignored here; the game keeps the shader it gives as the current shader.
     */
    public static void setShader(Supplier<ShaderInstance> shader) {}

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    /** The colour last set, as the game's getShaderColor returns it. */
    public static float[] getShaderColor() {
        return shaderColor;
    }
}
