/*
 * Settings screen with two text boxes for the approach and danger border warnings, prefilled with
 * the text currently in effect. Done trims both inputs and writes them to FeaturesConfig. A value
 * equal to the localized default is stored as an empty string, so the shown text keeps following
 * the language. Reset clears both config values at once and refills the boxes, while Cancel or
 * closing returns to the parent screen without saving the boxes. Buttons are a private flat widget
 * sharing the panel's accent border.
 */
package yblk.features.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import yblk.features.border.BorderWarningTexts;
import yblk.features.config.FeaturesConfig;

/** Sub-screen: sets custom warning strings. Empty text = default for current localization. */
public class BorderWarningTextScreen extends Screen {
    private static final int PANEL = 0xFF16161C;
    private static final int ACCENT = 0xFFE88C40;

    /**
     * Screen reopened by m_7379_ when this one closes.
     */
    private final Screen parent;
    private EditBox approachBox;
    private EditBox dangerBox;

    public BorderWarningTextScreen(Screen parent) {
        super(Component.m_237115_("screen.features.border_danger.warn_text"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Init can run again, for example after a resize, so existing widgets are cleared first to
        // avoid stacking duplicates.
        m_169413_();
        // The panel is at most 340 wide and otherwise leaves 12px margins, e.g. width 300 gives
        // 276 with left 12; render repeats this formula and the two must stay in step.
        int panelW = Math.min(340, f_96543_ - 24);
        int left = (f_96543_ - panelW) / 2;
        int boxW = panelW - 24;
        int y = 48;

        approachBox = new EditBox(f_96547_, left + 12, y, boxW, 18, Component.m_237119_());
        // Each warning is capped at 120 characters.
        approachBox.m_94199_(120);
        approachBox.m_94144_(BorderWarningTexts.effectiveApproachRaw());
        m_142416_(approachBox);

        y += 40;
        dangerBox = new EditBox(f_96547_, left + 12, y, boxW, 18, Component.m_237119_());
        dangerBox.m_94199_(120);
        dangerBox.m_94144_(BorderWarningTexts.effectiveDangerRaw());
        m_142416_(dangerBox);

        // Three 88-wide buttons with 4px gaps around the centre: at width 400 they span 64..152,
        // 156..244 and 248..336.
        int btnY = f_96544_ - 28;
        int btnW = 88;
        m_142416_(new DarkButton(f_96543_ / 2 - btnW - 48, btnY, btnW, 18,
                Component.m_237115_("screen.features.border_danger.warn_text.reset"), () -> {
            FeaturesConfig.setBorderWarnTextApproach("");
            FeaturesConfig.setBorderWarnTextDanger("");
            approachBox.m_94144_(BorderWarningTexts.effectiveApproachRaw());
            dangerBox.m_94144_(BorderWarningTexts.effectiveDangerRaw());
        }));
        m_142416_(new DarkButton(f_96543_ / 2 - btnW / 2, btnY, btnW, 18,
                Component.m_237115_("gui.done"), this::saveAndClose));
        m_142416_(new DarkButton(f_96543_ / 2 + 48, btnY, btnW, 18,
                Component.m_237115_("gui.cancel"), this::m_7379_));
    }

    /**
     * Null text is treated as empty, and input is trimmed before comparing with the localized
     * defaults.
     */
    private void saveAndClose() {
        String a = approachBox.m_94155_() == null ? "" : approachBox.m_94155_().trim();
        String d = dangerBox.m_94155_() == null ? "" : dangerBox.m_94155_().trim();
        String curA = Component.m_237115_(BorderWarningTexts.defaultApproachKey()).getString();
        String curD = Component.m_237115_(BorderWarningTexts.defaultDangerKey()).getString();
        // If the box still holds the default's translated text, "" is stored instead of that text,
        // so switching language later still shows the new language's default.
        FeaturesConfig.setBorderWarnTextApproach(a.equals(curA) ? "" : a);
        FeaturesConfig.setBorderWarnTextDanger(d.equals(curD) ? "" : d);
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // Title centred at y 12, above the panel, which starts at y 32.
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xF0F0F0);
        int panelW = Math.min(340, f_96543_ - 24);
        int left = (f_96543_ - panelW) / 2;
        int top = 32;
        int bottom = f_96544_ - 40;
        g.m_280509_(left, top, left + panelW, bottom, PANEL);
        FeaturesScreen.drawGradientBorder(g, left, top, panelW, bottom - top, ACCENT, 0xFF0A0A0E);

        // Labels sit 10px above their boxes (38 over 48, 78 over 88), and the hint sits below the
        // danger box.
        g.m_280614_(f_96547_, Component.m_237115_("screen.features.border_danger.warn_text.approach"),
                left + 12, 38, 0xC8C8D0, false);
        g.m_280614_(f_96547_, Component.m_237115_("screen.features.border_danger.warn_text.danger"),
                left + 12, 78, 0xC8C8D0, false);
        g.m_280614_(f_96547_, Component.m_237115_("screen.features.border_danger.warn_text.hint"),
                left + 12, 118, 0x808088, false);

        // The superclass call comes last so the widgets are drawn over the panel.
        super.m_88315_(g, mx, my, pt);
    }

    /**
     * Only returns to the parent; Cancel relies on this to leave the config untouched.
     */
    @Override
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    /**
     * Replaces the default background with the shared settings backdrop.
     */
    @Override
    public void m_280273_(GuiGraphics g) {
        FeatureSettingsBackdrop.render(g, f_96543_, f_96544_);
    }

    @Override
    public boolean m_7043_() { return true; }

    /**
     * Flat button drawn with the panel palette; any click runs the given action.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;
        private DarkButton(int x, int y, int w, int h, Component msg, Runnable action) {
            super(x, y, w, h, msg);
            this.action = action;
        }
        @Override
        protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            boolean hover = m_198029_();
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
                    hover ? 0xFF2A3A38 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(g, m_252754_(), m_252907_(), f_93618_, f_93619_,
                    ACCENT, 0xFF0A0A0E);
            // The label is centred vertically for an 8px-high font, e.g. (18 - 8) / 2 = 5px from
            // the top.
            g.m_280653_(f_96547_, m_6035_(), m_252754_() + f_93618_ / 2,
                    m_252907_() + (f_93619_ - 8) / 2, hover ? 0xF0F0F0 : 0xC0C0C8);
        }
        @Override public void m_5716_(double mx, double my) { action.run(); }
        @Override protected void m_168797_(NarrationElementOutput out) { m_168802_(out); }
    }
}
