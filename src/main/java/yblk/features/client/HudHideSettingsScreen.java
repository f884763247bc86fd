/*
 * Draws a scrollable settings panel for hiding HUD elements, choosing a hide style, picking which
 * hidden elements reveal on change and, when m_20310_(2) holds for the player, an admin lock. Each
 * choice is written straight to FeaturesConfig. m_7856_ lays out the panel and the Done button.
 * Each m_88315_ call re-measures the content height, redraws the rows offset by -scroll and
 * rebuilds hits, the list of clickable rectangles with their actions. m_6375_ runs the first hit
 * under a left click, so clicks match the last frame drawn. canEdit decides which rows take input.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import yblk.features.config.FeaturesConfig;
import yblk.features.hud.HudElement;
import yblk.features.hud.HudHide;
import yblk.features.hud.HudHideStyle;

public class HudHideSettingsScreen extends Screen {
    private static final int PANEL = 0xFF16161C;
    private static final int ACCENT = 0xFFE05050;
    /**
     * ROW is each checkbox row's height, CHECK the box side and CHOICE_H the style buttons'
     * height. Drawing and measureContentHeight both use them.
     */
    private static final int CHECK = 9;
    private static final int ROW = 15;
    private static final int CHOICE_H = 16;
    /**
     * Maximum panel width; windows narrower than 356 pixels use their width minus 16.
     */
    private static final int PANEL_W = 340;

    private final Screen parent;
    /**
     * Click targets rebuilt on every render, in on-screen coordinates after scrolling.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Pixels of content scrolled past the top, held between 0 and maxScroll.
     */
    private int scroll;
    private int maxScroll;
    private int panelL;
    private int panelR;
    private int panelTop;
    private int panelBottom;
    private int contentTop;
    private int contentH;
    /**
     * Cached result of HudHide.canEdit, refreshed in m_7856_ and when the admin lock is toggled.
     */
    private boolean canEdit;

    public HudHideSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.hud_hide"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        this.hits.clear();
        // f_96541_ may be null here, in which case canEdit receives a null player.
        this.canEdit = HudHide.canEdit(this.f_96541_ != null ? this.f_96541_.f_91074_ : null);

        int btnW = 90;
        int btnH = 18;
        int bottomPad = 6;
        // Example: width 400 gives a 340-wide panel from 30 to 370. Width 300 gives 284 wide, from
        // 8 to 292.
        this.panelL = (this.f_96543_ - Math.min(PANEL_W, this.f_96543_ - 16)) / 2;
        this.panelR = this.f_96543_ - this.panelL;
        this.panelTop = 22;
        // With height 240 the panel spans 22 to 210, leaving room for the 18-pixel button 6 pixels
        // above the bottom.
        this.panelBottom = this.f_96544_ - bottomPad - btnH - 6;
        this.contentTop = this.panelTop + 8;
        this.contentH = this.measureContentHeight();
        // The visible content height is panelBottom - contentTop - 4, which is 176 for height 240,
        // with a minimum of 1. maxScroll is the overflow beyond it, or 0.
        this.maxScroll = Math.max(0, this.contentH - Math.max(1, this.panelBottom - this.contentTop - 4));
        this.scroll = Mth.m_14045_(this.scroll, 0, this.maxScroll);

        this.m_142416_(new DarkButton(this.f_96543_ / 2 - btnW / 2, this.f_96544_ - bottomPad - btnH, btnW, btnH,
                Component.m_237115_("gui.done"), this::m_7379_));
    }

    // must mirror the layout drawn in m_88315_
    private int measureContentHeight() {
        // Each step matches one draw step in m_88315_, in order. Changing a height there without
        // changing it here gives wrong scroll bounds.
        int y = 0;
        if (!this.canEdit) {
            y += 18;
        }
        // Hide header, then one row per element.
        y += 12;
        y += HudElement.values().length * ROW;
        // A 6-pixel gap, the style header of 12, then the style buttons and the 6 below them, as
        // drawStyleRow returns.
        y += 6 + 12 + CHOICE_H + 6;
        // A 4-pixel gap, the show-on-change header of 12 and its hint line of 12.
        y += 28;
        for (HudElement element : HudElement.values()) {
            if (element.supportsShowOnChange()) {
                y += ROW;
            }
        }
        if (this.canSeeAdminLock()) {
            // Admin section: an 8-pixel gap, the header and one row.
            y += 8 + 12 + ROW;
        }
        y += 6;
        return y;
    }

    private boolean canSeeAdminLock() {
        return this.f_96541_ != null && this.f_96541_.f_91074_ != null && this.f_96541_.f_91074_.m_20310_(2);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Re-measured every frame because canEdit, and with it the locked notice, can change while
        // the screen is open.
        this.hits.clear();
        this.contentH = this.measureContentHeight();
        this.maxScroll = Math.max(0, this.contentH - Math.max(1, this.panelBottom - this.contentTop - 4));
        this.scroll = Mth.m_14045_(this.scroll, 0, this.maxScroll);

        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xF0F0F0);

        graphics.m_280509_(panelL, panelTop, panelR, panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, panelL, panelTop, panelR - panelL, panelBottom - panelTop,
                ACCENT, 0xFF0A0A0E);

        graphics.m_280588_(panelL + 2, panelTop + 2, panelR - 2, panelBottom - 2);

        int x = this.panelL + 12;
        int right = this.panelR - 12;
        // Content starts at contentTop and moves up by scroll. Rows outside the panel are still
        // laid out, so y stays consistent.
        int y = this.contentTop - this.scroll;

        if (!this.canEdit) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("screen.features.hud_hide.locked"),
                    x, y, 0xE05050, false);
            y += 18;
        }

        y = this.drawSection(graphics, x, y, "screen.features.hud_hide.hide");
        for (HudElement element : HudElement.values()) {
            // hidden is captured per row, so a click flips the value shown when this frame was
            // drawn.
            final boolean hidden = FeaturesConfig.isHudElementHidden(element);
            y = this.drawCheckRow(graphics, x, y, mouseX, mouseY, hidden, () -> {
                        if (this.canEdit) {
                            FeaturesConfig.setHudElementHidden(element, !hidden);
                        }
                    },
                    element.langKey(), this.canEdit);
        }

        y += 6;
        y = this.drawSection(graphics, x, y, "screen.features.hud_hide.style");
        y = this.drawStyleRow(graphics, x, right, y, mouseX, mouseY);

        y += 4;
        y = this.drawSection(graphics, x, y, "screen.features.hud_hide.show_on_change");
        String hintKey = FeaturesConfig.hudHideStyle == HudHideStyle.SLIDE
                ? "screen.features.hud_hide.show_on_change.hint_slide"
                : "screen.features.hud_hide.show_on_change.hint";
        graphics.m_280614_(this.f_96547_, Component.m_237115_(hintKey), x, y, 0x808088, false);
        y += 12;

        for (HudElement element : HudElement.values()) {
            if (!element.supportsShowOnChange()) {
                continue;
            }
            final boolean on = FeaturesConfig.isHudShowOnChange(element);
            // A show-on-change row takes input only when editing is allowed and its element is
            // hidden. Otherwise it is greyed.
            final boolean enabledRow = this.canEdit && FeaturesConfig.isHudElementHidden(element);
            y = this.drawCheckRow(graphics, x, y, mouseX, mouseY, on, () -> {
                        if (enabledRow) {
                            FeaturesConfig.setHudShowOnChange(element, !on);
                        }
                    },
                    element.showOnChangeLangKey(), enabledRow);
        }

        if (this.canSeeAdminLock()) {
            y += 8;
            y = this.drawSection(graphics, x, y, "screen.features.hud_hide.admin");
            // The admin row is always interactive. Toggling it recomputes canEdit at once, so the
            // next frame redraws rows with the new permission.
            this.drawCheckRow(graphics, x, y, mouseX, mouseY, FeaturesConfig.hudHideAdminLocked,
                    () -> {
                        FeaturesConfig.setHudHideAdminLocked(!FeaturesConfig.hudHideAdminLocked);
                        this.canEdit = HudHide.canEdit(this.f_96541_ != null ? this.f_96541_.f_91074_ : null);
                    },
                    FeaturesConfig.hudHideAdminLocked ? "screen.features.hud_hide.admin.on"
                            : "screen.features.hud_hide.admin.off", true);
        }

        graphics.m_280618_();

        if (this.maxScroll > 0) {
            int trackH = this.panelBottom - this.panelTop - 8;
            // The thumb shrinks as overflow grows, with a minimum of 12. For example, trackH 180
            // and maxScroll 60 give 32400 / 240 = 135.
            int thumbH = Math.max(12, trackH * trackH / (trackH + this.maxScroll));
            // Maps scroll into the free track. With the numbers above, scroll 60 moves the thumb
            // 45 pixels, to the end of the track.
            int thumbY = this.panelTop + 4 + (trackH - thumbH) * this.scroll / this.maxScroll;
            graphics.m_280509_(this.panelR - 5, this.panelTop + 4, this.panelR - 3, this.panelBottom - 4, 0xFF2A2A32);
            graphics.m_280509_(this.panelR - 5, thumbY, this.panelR - 3, thumbY + thumbH, ACCENT);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private int drawSection(GuiGraphics g, int x, int y, String key) {
        g.m_280614_(this.f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
        return y + 12;
    }

    private int drawStyleRow(GuiGraphics g, int left, int right, int y, int mx, int my) {
        HudHideStyle[] values = HudHideStyle.values();
        int gap = 3;
        // Splits the width evenly after gaps, at least 40 each. A 340 panel leaves 316 pixels, so
        // two styles would each get (316 - 3) / 2 = 156.
        int w = Math.max(40, (right - left - gap * (values.length - 1)) / values.length);
        int x = left;
        for (HudHideStyle style : values) {
            boolean active = FeaturesConfig.hudHideStyle == style;
            // Highlights only when editing is allowed and the pointer is inside the panel, so
            // buttons scrolled out of view don't light up.
            boolean hover = this.canEdit && this.insidePanel(mx, my) && mx >= x && mx < x + w && my >= y && my < y + CHOICE_H;
            g.m_280509_(x, y, x + w, y + CHOICE_H, active ? 0xFF3A2020 : (hover ? 0xFF2A2A32 : 0xFF1A1A22));
            if (active) {
                g.m_280509_(x, y + CHOICE_H - 2, x + w, y + CHOICE_H, ACCENT);
            }
            g.m_280653_(this.f_96547_, Component.m_237115_(style.langKey()), x + w / 2, y + 4,
                    active ? 0xF0F0F0 : 0x9A9AA8);
            if (this.canEdit) {
                this.hits.add(new Hit(x, y, w, CHOICE_H, () -> FeaturesConfig.setHudHideStyle(style)));
            }
            x += w + gap;
        }
        return y + CHOICE_H + 6;
    }

    private int drawCheckRow(GuiGraphics g, int x, int y, int mx, int my, boolean on,
                              Runnable action, String labelKey, boolean interactive) {
        // Grey 0x606068 marks rows that take no input. Otherwise the brightness follows the on
        // state.
        int color = interactive ? (on ? 0xF0F0F0 : 0x9A9AA8) : 0x606068;
        // The box is filled whenever on is true, whatever interactive is.
        drawCheck(g, x, y + 3, on && interactive || on && !interactive);
        if (!interactive) {
            g.m_280509_(x, y + 3, x + CHECK, y + 3 + CHECK, 0x66000000);
        }
        g.m_280614_(this.f_96547_, Component.m_237115_(labelKey), x + CHECK + 6, y + 3, color, false);
        if (interactive) {
            // The hit area runs from the box to 12 pixels short of the panel's right edge and is
            // ROW - 2 pixels tall.
            this.hits.add(new Hit(x, y, this.panelR - 12 - x, ROW - 2, action));
        }
        return y + ROW;
    }

    /**
     * Outlines a CHECK-sized square one pixel thick and, when on, fills a 2-pixel inset with
     * ACCENT.
     */
    private static void drawCheck(GuiGraphics g, int x, int y, boolean on) {
        int border = 0xFFE8E8F0;
        g.m_280509_(x, y, x + CHECK, y + 1, border);
        g.m_280509_(x, y + CHECK - 1, x + CHECK, y + CHECK, border);
        g.m_280509_(x, y, x + 1, y + CHECK, border);
        g.m_280509_(x + CHECK - 1, y, x + CHECK, y + CHECK, border);
        if (on) {
            g.m_280509_(x + 2, y + 2, x + CHECK - 2, y + CHECK - 2, ACCENT);
        }
    }

    private boolean insidePanel(double mx, double my) {
        return mx >= this.panelL && mx < this.panelR && my >= this.panelTop && my < this.panelBottom;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks inside the panel reach hits, so rows scrolled past the panel edges
        // cannot be clicked. The first matching hit wins.
        if (button == 0 && this.insidePanel(mouseX, mouseY)) {
            for (Hit hit : this.hits) {
                if (mouseX >= hit.x && mouseX < hit.x + hit.w && mouseY >= hit.y && mouseY < hit.y + hit.h) {
                    hit.action.run();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // With no overflow, wheel events go to the superclass. With overflow they scroll the panel
        // wherever the pointer is.
        if (!this.insidePanel(mouseX, mouseY) && this.maxScroll <= 0) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        if (this.maxScroll <= 0) {
            return super.m_6050_(mouseX, mouseY, delta);
        }
        // Each wheel event moves 16 pixels by the sign of delta. A positive delta lowers scroll
        // and shows earlier content.
        this.scroll = Mth.m_14045_(this.scroll - (int)Math.signum(delta) * 16, 0, this.maxScroll);
        return true;
    }

    @Override
    public void m_7379_() {
        // Hands control back to the screen that opened this one, through m_91152_.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        FeatureSettingsBackdrop.render(graphics, this.f_96543_, this.f_96544_);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * A rectangle in screen coordinates, plus the action that a click inside it runs.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}

    /**
     * Flat button with a hover color, a gradient border and a centered label; a click runs its
     * action.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean hover = this.m_198029_();
            graphics.m_280509_(this.m_252754_(), this.m_252907_(),
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    hover ? 0xFF2A3A38 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(graphics, this.m_252754_(), this.m_252907_(),
                    this.f_93618_, this.f_93619_, ACCENT, 0xFF0A0A0E);
            // (height - 8) / 2 centers an 8-pixel-high label; for the 18-pixel Done button that is
            // 5.
            graphics.m_280653_(HudHideSettingsScreen.this.f_96547_, this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2,
                    hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            this.action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }
    }
}
