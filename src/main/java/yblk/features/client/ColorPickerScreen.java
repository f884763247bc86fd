/*
 * Lets the user edit a 24-bit RGB color with three draggable channel sliders and a six-digit hex
 * field, then passes the result to onApply. The r, g and b fields hold the color. Slider drags
 * write them through setChannel, which pushes the new text into the hex box via syncHex, and
 * typing a full hex value writes them back through onHexTyped. m_7856_ computes the layout fields
 * that rendering, hit testing and drag mapping all read; they stay 0 until it runs. Done passes
 * rgb() to onApply and then calls m_7379_, which hands parent to f_96541_.m_91152_; Cancel only
 * calls m_7379_.
 */
package yblk.features.client;

import java.util.Locale;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * RGB color picker with slider rows and a hex input field.
 */
public class ColorPickerScreen extends Screen {

    private static final int PANEL = 0xFF16161C;
    private static final int ACCENT = 0xFFE88C40;

    private final Screen parent;
    private final IntConsumer onApply;
    /**
     * Masking with 0xFFFFFF drops alpha and any higher bits, so 0x80FF8000 gives r=255, g=128,
     * b=0.
     */
    private final int initial;

    private int r;
    private int g;
    private int b;
    private EditBox hexBox;
    /**
     * Holds -1 when no drag is in progress, otherwise the channel index 0, 1 or 2 captured by a
     * left click on a slider row; a left release clears it.
     */
    private int dragging = -1;

    /**
     * Layout in pixels, written by m_7856_ and read by m_88315_, drawSlider, hitSlider and
     * applySliderDrag.
     */
    private int panelL;
    private int panelTop;
    private int sliderL;
    private int sliderW;

    public ColorPickerScreen(Screen parent, Component title, int rgb, IntConsumer onApply) {
        super(title);
        this.parent = parent;
        this.onApply = onApply;
        this.initial = rgb & 0xFFFFFF;
        this.r = (initial >> 16) & 0xFF;
        this.g = (initial >> 8) & 0xFF;
        this.b = initial & 0xFF;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // The panel is at most 280 wide and keeps 12 clear on each side. With f_96543_ = 200 this
        // gives panelW 176, panelL 12, sliderL 48 and sliderW 100; the 76 pixels taken off leave
        // room for the channel letter on the left and the numeric readout on the right.
        int panelW = Math.min(280, f_96543_ - 24);
        panelL = (f_96543_ - panelW) / 2;
        // The panel sits 90 above the vertical middle but never starts above 24, which leaves room
        // for the title drawn 14 above it.
        panelTop = Math.max(24, f_96544_ / 2 - 90);
        sliderL = panelL + 36;
        sliderW = panelW - 48 - 28;

        hexBox = new EditBox(f_96547_, panelL + 12, panelTop + 118, 90, 16, Component.m_237113_("hex"));
        hexBox.m_94199_(6);
        // The filter accepts a string only if every character is a hex digit of either case, so
        // the empty string passes and a cleared box is allowed.
        hexBox.m_94153_(s -> s.chars().allMatch(c -> "0123456789abcdefABCDEF".indexOf(c) >= 0));
        hexBox.m_94144_(toHex(rgb()));
        // The responder is attached after the starting text is set, so that first write cannot
        // reach onHexTyped.
        hexBox.m_94151_(this::onHexTyped);
        m_142416_(hexBox);

        int btnY = panelTop + 148;
        int btnW = 80;
        m_142416_(new DarkButton(f_96543_ / 2 - btnW - 4, btnY, btnW, 18, Component.m_237115_("gui.done"), () -> {
            onApply.accept(rgb());
            m_7379_();
        }));
        m_142416_(new DarkButton(f_96543_ / 2 + 4, btnY, btnW, 18, Component.m_237115_("gui.cancel"), this::m_7379_));
    }

    /**
     * Only a complete six-digit value changes the color; a partial edit such as "FF80" leaves r, g
     * and b as they were until two more digits arrive. It never calls syncHex, so the user's own
     * casing stays in the box.
     */
    private void onHexTyped(String raw) {
        if (raw == null || raw.length() != 6) {
            return;
        }
        try {
            int value = Integer.parseInt(raw, 16);
            r = (value >> 16) & 0xFF;
            g = (value >> 8) & 0xFF;
            b = value & 0xFF;
        } catch (NumberFormatException ignored) {
        }
    }

    private void syncHex() {
        // Does nothing while hexBox.m_93696_() is true, so a slider change cannot overwrite text
        // the user is typing.
        if (hexBox == null || hexBox.m_93696_()) {
            return;
        }
        String next = toHex(rgb());
        // Comparing without case avoids rewriting the text when it differs only in case, such as
        // "ff8000" against "FF8000".
        if (!next.equalsIgnoreCase(hexBox.m_94155_())) {
            hexBox.m_94144_(next);
        }
    }

    private int rgb() {
        // Correct only while each channel stays within 0..255, which the constructor mask, the hex
        // parse and the clamp in setChannel ensure; r=255, g=128, b=0 gives 0xFF8000.
        return (r << 16) | (g << 8) | b;
    }

    private static String toHex(int rgb) {
        // Always six uppercase digits with leading zeros, so 0x00FF00 gives "00FF00".
        return String.format(Locale.ROOT, "%06X", rgb & 0xFFFFFF);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, panelTop - 14, 0xF0F0F0);

        // This repeats the width formula from m_7856_, so the two must change together.
        int panelW = Math.min(280, f_96543_ - 24);
        // The height of 176 covers the buttons, which start at panelTop + 148 and are 18 high.
        int panelH = 176;
        graphics.m_280509_(panelL, panelTop, panelL + panelW, panelTop + panelH, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, panelL, panelTop, panelW, panelH, ACCENT, 0xFF0A0A0E);

        int previewX = panelL + panelW - 52;
        int previewY = panelTop + 14;
        // The swatch ORs in a full alpha byte because rgb() carries none.
        graphics.m_280509_(previewX, previewY, previewX + 36, previewY + 36, 0xFF000000 | rgb());
        FeaturesScreen.drawGradientBorder(graphics, previewX, previewY, 36, 36, 0xFFE0E0E0, 0xFF404040);
        graphics.m_280614_(f_96547_, Component.m_237115_("screen.features.color_picker.preview"), panelL + 12, previewY + 4, 0xA0A0AA, false);
        graphics.m_280056_(f_96547_, "#" + toHex(rgb()), panelL + 12, previewY + 16, 0xE0E0E8, false);

        // The rows lie 18 apart starting at panelTop + 60, the same spacing hitSlider uses for its
        // bands.
        drawSlider(graphics, 0, panelTop + 60, r, 0xFFE06060, mouseX, mouseY);
        drawSlider(graphics, 1, panelTop + 78, g, 0xFF60E060, mouseX, mouseY);
        drawSlider(graphics, 2, panelTop + 96, b, 0xFF6090E0, mouseX, mouseY);

        graphics.m_280614_(f_96547_, Component.m_237115_("screen.features.color_picker.hex"), panelL + 12, panelTop + 108, 0xA0A0AA, false);

        // Called last, so anything it draws lands on top of the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawSlider(GuiGraphics g, int channel, int y, int value, int tint, int mx, int my) {
        // Channel 0 is R, 1 is G and any other value is B, the same mapping setChannel uses.
        String label = channel == 0 ? "R" : channel == 1 ? "G" : "B";
        g.m_280056_(f_96547_, label, panelL + 12, y + 1, 0xE0E0E8, false);
        g.m_280509_(sliderL, y + 4, sliderL + sliderW, y + 8, 0xFF2A2A32);
        // The fill width is proportional to the value: 128 on a 100-pixel track is round(100 ×
        // 0.502) = 50 pixels, and the 6-wide knob below is centered on that point by the -3
        // offset.
        g.m_280509_(sliderL, y + 4, sliderL + Math.round(sliderW * (value / 255f)), y + 8, tint);
        int knobX = sliderL + Math.round(sliderW * (value / 255f)) - 3;
        g.m_280509_(knobX, y + 1, knobX + 6, y + 11, 0xFFF0F0F0);
        FeaturesScreen.drawGradientBorder(g, knobX, y + 1, 6, 10, ACCENT, 0xFF303038);
        g.m_280056_(f_96547_, Integer.toString(value), sliderL + sliderW + 6, y + 1, 0xC8C8D0, false);
    }

    private void setChannel(int channel, int value) {
        // Clamping keeps every stored channel within 0..255, which rgb() relies on.
        value = Mth.m_14045_(value, 0, 255);
        if (channel == 0) {
            r = value;
        } else if (channel == 1) {
            g = value;
        } else {
            b = value;
        }
        syncHex();
    }

    /**
     * Returns the index of the row whose band reaches 4 pixels past each end of the track and 12
     * pixels down from the row's y, or -1 if none. Rows 18 apart keep the bands from overlapping.
     */
    private int hitSlider(double mouseX, double mouseY) {
        for (int i = 0; i < 3; i++) {
            int y = panelTop + 60 + i * 18;
            if (mouseX >= sliderL - 4 && mouseX <= sliderL + sliderW + 4 && mouseY >= y && mouseY <= y + 12) {
                return i;
            }
        }
        return -1;
    }

    private void applySliderDrag(double mouseX, int channel) {
        // Maps mouse x linearly from the track span onto 0..255 and clamps outside it. With
        // sliderL 48 and sliderW 100, x = 98 gives t = 0.5, and 127.5 rounds to 128.
        float t = (float) ((mouseX - sliderL) / sliderW);
        setChannel(channel, Math.round(Mth.m_14036_(t, 0f, 1f) * 255));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button starts a drag; other buttons and clicks outside the rows go to the
        // superclass.
        if (button == 0) {
            int hit = hitSlider(mouseX, mouseY);
            if (hit >= 0) {
                dragging = hit;
                // The hex box gives up focus, so syncHex shows the slider's value in it.
                m_7522_(null);
                applySliderDrag(mouseX, hit);
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // The drag stays on the captured channel even after the pointer leaves that row, until the
        // left button is released.
        if (dragging >= 0 && button == 0) {
            applySliderDrag(mouseX, dragging);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            dragging = -1;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        FeatureSettingsBackdrop.render(graphics, f_96543_, f_96544_);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * Flat button drawn in the panel colors that runs its action from m_5716_.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean hover = m_198029_();
            // The fill color changes while m_198029_() reports hover.
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, hover ? 0xFF2A3A38 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_, ACCENT, 0xFF0A0A0E);
            // The text is centered on the assumption of an 8-pixel line, so on an 18-high button
            // the offset is (18 - 8) / 2 = 5.
            graphics.m_280653_(ColorPickerScreen.this.f_96547_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // Runs the action with no check of the coordinates it is given.
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_168802_(output);
        }
    }
}
