// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.platform.Window (SRG names as the mod calls them); not the real class.
package com.mojang.blaze3d.platform;

/**
 * The game window: its handle, its frame buffer size and the GUI scale. No GLFW window is
 * opened; the handle is whatever the client was given.
 */
public final class Window {
    private final long window;
    private final int framebufferWidth;
    private final int framebufferHeight;
    private final double guiScale;
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    /**
     * Sizes stay fixed once built; the real window recomputes them on resize or scale change.
     */
    public Window(long handle, int framebufferWidth, int framebufferHeight, double guiScale) {
        this.window = handle;
        this.framebufferWidth = framebufferWidth;
        this.framebufferHeight = framebufferHeight;
        this.guiScale = guiScale;
        // The scaled size rounds up, so a partial GUI pixel still counts.
        int w = (int) (framebufferWidth / guiScale);
        this.guiScaledWidth = framebufferWidth / guiScale > w ? w + 1 : w;
        int h = (int) (framebufferHeight / guiScale);
        this.guiScaledHeight = framebufferHeight / guiScale > h ? h + 1 : h;
    }

    public long m_85439_() { // getWindow
        return window;
    }

    public int m_85441_() { // getWidth
        return framebufferWidth;
    }

    public int m_85442_() { // getHeight
        return framebufferHeight;
    }

    public double m_85449_() { // getGuiScale
        return guiScale;
    }

    public int m_85445_() { // getGuiScaledWidth
        return guiScaledWidth;
    }

    public int m_85446_() { // getGuiScaledHeight
        return guiScaledHeight;
    }
}
