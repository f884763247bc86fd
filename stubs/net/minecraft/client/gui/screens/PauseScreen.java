// Stand-in for Minecraft 1.20.1's PauseScreen; not the real class. The mod finds the Options
// button among its children by the "menu.options" key.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * The game menu: its buttons in the game's grid (two 98-wide columns, 20-high rows, 4 pixels
 * apart, the grid centred across and a quarter of the way down). Back to Game closes the
 * screen; the other buttons open screens that the stand-in does not have and do nothing.
 */
public class PauseScreen extends Screen {
    private static final int BUTTON_W = 98;
    private static final int BUTTON_H = 20;
    private static final int PAD = 4;
    private static final int CELL_W = BUTTON_W + PAD * 2;
    private static final int ROW_H = BUTTON_H + PAD;
    private static final int ROWS = 5;

    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void m_7856_() { // init
        if (!showPauseMenu) {
            return;
        }
        int left = (f_96543_ - CELL_W * 2) / 2;
        int top = (int) ((f_96544_ - ROW_H * ROWS) * 0.25F);
        Button.OnPress none = button -> {
        };
        // Back to Game only clears the screen here, while the game's button also grabs the mouse
        // again.
        m_142416_(new Button(left + PAD, top + PAD, CELL_W * 2 - PAD * 2, BUTTON_H,
            Component.m_237115_("menu.returnToGame"), button -> f_96541_.m_91152_(null)));
        addPair(left, top + ROW_H, "gui.advancements", "gui.stats", none);
        addPair(left, top + ROW_H * 2, "menu.sendFeedback", "menu.reportBugs", none);
        addPair(left, top + ROW_H * 3, "menu.options", "menu.shareToLan", none);
        m_142416_(new Button(left + PAD, top + ROW_H * 4 + PAD, CELL_W * 2 - PAD * 2, BUTTON_H,
            Component.m_237115_("menu.disconnect"), none));
    }

    private void addPair(int left, int rowTop, String leftKey, String rightKey, Button.OnPress onPress) {
        m_142416_(new Button(left + PAD, rowTop + PAD, BUTTON_W, BUTTON_H, Component.m_237115_(leftKey), onPress));
        m_142416_(new Button(left + CELL_W + PAD, rowTop + PAD, BUTTON_W, BUTTON_H, Component.m_237115_(rightKey), onPress));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, showPauseMenu ? 40 : 10, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
