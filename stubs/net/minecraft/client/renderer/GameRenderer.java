// Stand-in for Minecraft 1.20.1's GameRenderer (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Holds the main camera; shaders are never loaded, so the shader getters give null. */
public class GameRenderer {
    private static ShaderInstance f_172579_; // positionTexShader, set only when shaders load
    private final Camera f_109054_ = new Camera(); // mainCamera

    public Camera m_109153_() { // getMainCamera
        return f_109054_;
    }

    public static ShaderInstance m_172817_() { // getPositionTexShader
        return f_172579_;
    }
}
