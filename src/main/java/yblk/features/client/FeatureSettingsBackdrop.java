package yblk.features.client;

import net.minecraft.client.gui.GuiGraphics;

/** Full-screen dimming backdrop for feature settings screens. */
public final class FeatureSettingsBackdrop {
    /**
     * Alpha 0x21 is 33 of 255, about 13%, so the screen underneath stays clearly readable.
     */
    public static final int DIM = 0x21000000; // ~13% opacity black

    private FeatureSettingsBackdrop() {}

    public static void render(GuiGraphics graphics, int width, int height) {
        graphics.m_280509_(0, 0, width, height, DIM);
    }
}
