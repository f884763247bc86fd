// Stand-in for Minecraft 1.20.1's GuiGraphics (SRG names as the mod calls them); not the real class.
// Draws nothing: fills, blits and scissors are dropped, but every text it is asked to draw is
// kept in drawnTexts, so a run can read what a screen or overlay showed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();
    /** Every text drawn (strings, components, wrapped lines, tooltips), in drawing order. */
    public final List<String> drawnTexts = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack m_280168_() { // pose
        return pose;
    }

    public void m_280246_(float r, float g, float b, float a) { // setColor
        RenderSystem.setShaderColor(r, g, b, a);
    }

    public void m_280588_(int minX, int minY, int maxX, int maxY) { // enableScissor
    }

    public void m_280618_() { // disableScissor
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) { // fill
    }

    // drawString: returns the x where the text ends.
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        drawnTexts.add(text);
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) { // drawString
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) { // drawString
        return m_280056_(font, text.toString(), x, y, color, dropShadow);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) { // drawCenteredString
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) { // drawCenteredString
        m_280137_(font, text.getString(), centerX, y, color);
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) { // renderTooltip
        drawnTexts.add(text.getString());
    }

    public void m_280480_(ItemStack stack, int x, int y) { // renderItem
    }

    // blit: a region of a texture stretched onto the given rectangle.
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    // blit: a region of a 256x256 texture.
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    // blit: a region of a texture of the given size.
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
    }

    // blitNineSliced: a texture region drawn with fixed borders and stretched middle.
    public void m_280027_(ResourceLocation texture, int x, int y, int width, int height, int sliceWidth,
                          int sliceHeight, int uWidth, int vHeight, int uOffset, int vOffset) {
    }
}
