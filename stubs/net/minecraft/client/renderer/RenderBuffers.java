// Stand-in for Minecraft 1.20.1's RenderBuffers (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource f_110094_ = new MultiBufferSource.BufferSource(); // bufferSource

    public MultiBufferSource.BufferSource m_110104_() { // bufferSource
        return f_110094_;
    }
}
