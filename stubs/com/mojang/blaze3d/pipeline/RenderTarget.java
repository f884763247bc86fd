// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.pipeline.RenderTarget (SRG names as the mod calls them); not the real class.
package com.mojang.blaze3d.pipeline;

/** The main frame buffer; nothing is drawn, so binding it does nothing. */
public class RenderTarget {
    /**
     * Empty here; the real class binds the frame buffer.
     */
    public void m_83947_(boolean setViewport) { // bindWrite
    }
}
