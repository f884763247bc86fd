/*
 * A 20×20 pause-menu button draws a vanilla button background from the widgets sheet. The feature
 * logo is drawn inset by 2 pixels on each side, and its message shows as a tooltip on hover. A
 * click opens FeaturesScreen with the pause screen passed along.
 */
package yblk.features.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class FeaturesPauseButton extends AbstractWidget {
    private static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");
    private static final ResourceLocation ICON = new ResourceLocation("features", "textures/gui/features_button.png");
    /** Logo art uses a 220x220 region on the sheet. */
    private static final int ICON_TEX = 220;
    private static final int SIZE = 20;
    private final Screen pauseScreen;

    public FeaturesPauseButton(int x, int y, Screen pauseScreen) {
        super(x, y, SIZE, SIZE, Component.m_237115_("menu.features.features"));
        this.pauseScreen = pauseScreen;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        // The source row comes from textureY, which selects the inactive, normal or hovered button
        // image.
        graphics.m_280027_(WIDGETS, m_252754_(), m_252907_(), f_93618_, f_93619_, 20, 4, 200, 20, 0, textureY());

        int pad = 2;
        // The 220×220 logo region is scaled into the 16×16 area left after padding.
        graphics.m_280411_(ICON, m_252754_() + pad, m_252907_() + pad,
            f_93618_ - pad * 2, f_93619_ - pad * 2,
            0.0F, 0.0F, ICON_TEX, ICON_TEX, ICON_TEX, ICON_TEX);

        if (m_198029_()) {
            graphics.m_280557_(Minecraft.m_91087_().f_91062_, m_6035_(), mouseX, mouseY);
        }
    }

    /**
     * Rows 46, 66 and 86 are the inactive, normal and hovered images; inactive wins over hover.
     */
    private int textureY() {
        if (!f_93623_) return 46;
        if (m_198029_()) return 86;
        return 66;
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        // The stored pause screen is handed on so the features screen has a screen to go back to.
        Minecraft.m_91087_().m_91152_(new FeaturesScreen(pauseScreen));
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        this.m_168802_(output);
    }
}
