/*
 * Edits the True Night settings held in FeaturesConfig: two toggles, a hand-drawn darkness slider,
 * and three percent boxes for fog chance, minimum and maximum. Each render pass lays the rows out
 * again, places the edit boxes, records the slider bounds and refills the list of checkbox click
 * regions. The mouse handlers test against that geometry, so a click uses the layout from the last
 * frame drawn. Every edit is written to the config at once through its setter, and the min and max
 * box callbacks keep the fog range ordered.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import yblk.features.config.FeaturesConfig;

/** Settings screen for True Night darkness and fog. */
public class TrueNightSettingsScreen extends Screen {
    /**
     * Colours are ARGB; CHECK is the checkbox side in pixels, ROW the base row height, and PANEL_W
     * the widest the panel may grow.
     */
    private static final int PANEL = 0xFF16161C;
    private static final int ACCENT = 0xFF9B3DCF;
    private static final int CHECK = 9;
    private static final int ROW = 16;
    private static final int PANEL_W = 340;

    private final Screen parent;
    /**
     * Refilled by drawCheckRow on every render and scanned in order on left click, where the first
     * region containing the point wins.
     */
    private final List<Hit> hits = new ArrayList<>();
    private EditBox chanceBox, fogMinBox, fogMaxBox;
    /** The fog min as last typed into its box; max pulls min below it only while max is lower. */
    private float fogMinTyped = FeaturesConfig.trueNightFogMin;
    private int panelL, panelR, panelTop, panelBottom;
    /**
     * Written by drawDarknessSlider during render; before the first render the width is zero, so
     * the slider's click range is empty.
     */
    private int darknessSliderX, darknessSliderY, darknessSliderW;
    /**
     * Set when a left press lands on the slider and cleared on left release or when the layout is
     * rebuilt.
     */
    private boolean draggingDarkness;

    public TrueNightSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.true_night"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // Reset here so click regions and a drag from an earlier layout do not carry over.
        this.hits.clear();
        this.draggingDarkness = false;

        int btnH = 18, bottomPad = 6;
        // The panel is capped at 340 px and keeps an 8 px margin on narrow windows, e.g. width 300
        // gives panelW 284, panelL 8 and panelR 292.
        int panelW = Math.min(PANEL_W, this.f_96543_ - 16);
        this.panelL = (this.f_96543_ - panelW) / 2;
        this.panelR = this.f_96543_ - this.panelL;
        this.panelTop = 22;
        // Leaves room below the panel for the Done button, e.g. height 240 gives 240 - 6 - 18 - 6
        // = 210.
        this.panelBottom = this.f_96544_ - bottomPad - btnH - 6;

        int boxW = 48;
        int boxX = this.panelR - 12 - boxW;
        // Boxes start at y 0; placeRow gives them their real row each frame.
        this.chanceBox = percentBox(boxX, FeaturesConfig.trueNightFogChance,   FeaturesConfig::setTrueNightFogChance);
        // percentBox sets the initial text before installing the responder, so this callback only
        // runs on later edits, which is why it can use fogMaxBox before that field is assigned
        // below. Raising min above max drags max up with it, e.g. max 0.6 and typed 80 make both
        // 0.8 and rewrite the max box to "80".
        this.fogMinBox = percentBox(boxX, FeaturesConfig.trueNightFogMin, v -> {
            if (this.fogMinBox.m_93696_()) this.fogMinTyped = v;
            FeaturesConfig.setTrueNightFogMin(v);
            if (FeaturesConfig.trueNightFogMax < v) {
                FeaturesConfig.setTrueNightFogMax(v);
                this.fogMaxBox.m_94144_(pct(v));
            }
        });
        // Lowering max below min pulls min down to match, the mirror of the min-box rule. Min
        // follows max back up to the value typed into it, so the digits typed on the way to a
        // larger max leave min where it was.
        this.fogMaxBox = percentBox(boxX, FeaturesConfig.trueNightFogMax, v -> {
            FeaturesConfig.setTrueNightFogMax(v);
            // Worked case: typed min 0.3 and typing "50" into max passes through 0.05, which pulls
            // min down to 0.05, then 0.5 lets min return to 0.3.
            float min = Math.min(this.fogMinTyped, v);
            if (FeaturesConfig.trueNightFogMin != min) {
                FeaturesConfig.setTrueNightFogMin(min);
                this.fogMinBox.m_94144_(pct(min));
            }
        });
        m_142416_(this.chanceBox);
        m_142416_(this.fogMinBox);
        m_142416_(this.fogMaxBox);

        m_142416_(new DarkButton(this.f_96543_ / 2 - 45, this.f_96544_ - bottomPad - btnH, 90, btnH,
            Component.m_237115_("gui.done"), this::m_7379_));
    }

    /** A compact percent field; parses on every keystroke and forwards to the config. */
    private EditBox percentBox(int x, float value, Consumer<Float> setter) {
        EditBox box = new EditBox(this.f_96547_, x, 0, 48, 14, Component.m_237119_());
        // Four characters fit "100%".
        box.m_94199_(4);
        box.m_94144_(pct(value));
        box.m_94151_(s -> {
            try {
                // A '%' is blanked and trimmed so "40%" parses as 0.4; out-of-range numbers are
                // clamped, e.g. "250" becomes 1.0.
                float v = Float.parseFloat(s.replace('%', ' ').trim()) / 100f;
                setter.accept(Mth.m_14036_(v, 0f, 1f));
            } catch (NumberFormatException ignored) {
                // Empty or non-numeric text — leave the config untouched.
            }
        });
        return box;
    }

    private static String pct(float v) {
        // Clamps before rounding to a whole percent, e.g. 0.37 gives "37".
        return String.format(Locale.ROOT, "%d", Math.round(Mth.m_14036_(v, 0f, 1f) * 100f));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Cleared first so only rows drawn in this frame accept clicks.
        this.hits.clear();
        m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xF0F0F0);
        g.m_280509_(this.panelL, this.panelTop, this.panelR, this.panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(g, this.panelL, this.panelTop,
            this.panelR - this.panelL, this.panelBottom - this.panelTop, ACCENT, 0xFF0A0A0E);

        int x = this.panelL + 12;
        int y = this.panelTop + 12;
        g.m_280614_(this.f_96547_, Component.m_237115_("screen.features.true_night.hint"), x, y, 0x808088, false);
        y += 16;

        // ---- Darkness
        y = drawSection(g, x, y, "screen.features.true_night.darkness");
        y = drawCheckRow(g, x, y, mouseX, mouseY, FeaturesConfig.trueNightMoonPhases,
            () -> FeaturesConfig.setTrueNightMoonPhases(!FeaturesConfig.trueNightMoonPhases),
            FeaturesConfig.trueNightMoonPhases ? "screen.features.true_night.moon.on"
                : "screen.features.true_night.moon.off");
        // The caption over the slider changes with the moon-phase toggle.
        String strengthKey = FeaturesConfig.trueNightMoonPhases
            ? "screen.features.true_night.darkness.value.moon"
            : "screen.features.true_night.darkness.value.always";
        g.m_280614_(this.f_96547_, Component.m_237115_(strengthKey), x, y + 2, 0xC8C8D0, false);
        y += 12;
        y = drawDarknessSlider(g, x, y, mouseX, mouseY);
        y += 6;

        // ---- Fog
        y = drawSection(g, x, y, "screen.features.true_night.fog");
        y = drawCheckRow(g, x, y, mouseX, mouseY, FeaturesConfig.trueNightFogEnabled,
            () -> FeaturesConfig.setTrueNightFogEnabled(!FeaturesConfig.trueNightFogEnabled),
            FeaturesConfig.trueNightFogEnabled ? "screen.features.true_night.fog.on"
                : "screen.features.true_night.fog.off");

        // Lock the fog numeric fields while the toggle is off so they can't be edited then.
        boolean fogOn = FeaturesConfig.trueNightFogEnabled;
        this.chanceBox.f_93623_ = fogOn;
        this.fogMinBox.f_93623_ = fogOn;
        this.fogMaxBox.f_93623_ = fogOn;
        this.chanceBox.m_94186_(fogOn);
        this.fogMinBox.m_94186_(fogOn);
        this.fogMaxBox.m_94186_(fogOn);
        // The max row's returned y is dropped because nothing is placed below it.
        if (fogOn) {
            y = placeRow(g, x, y, this.chanceBox, "screen.features.true_night.fog.chance");
            y = placeRow(g, x, y, this.fogMinBox, "screen.features.true_night.fog.min");
            placeRow(g, x, y, this.fogMaxBox, "screen.features.true_night.fog.max");
        } else {
            // Move the inactive (disabled) widgets off-screen so they render nothing.
            this.chanceBox.m_253211_(-100);
            this.fogMinBox.m_253211_(-100);
            this.fogMaxBox.m_253211_(-100);
        }
        // Called last so the widgets draw on top of the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Draws the draggable Darkness slider; returns the y below it. */
    private int drawDarknessSlider(GuiGraphics g, int x, int y, int mx, int my) {
        // The slider runs from the text column to 12 px inside the panel's right edge.
        int sw = this.panelR - 12 - x;
        int sh = 14;
        this.darknessSliderX = x;
        this.darknessSliderY = y;
        this.darknessSliderW = sw;

        // Clamped so an out-of-range config value still draws inside the track.
        float value = Mth.m_14036_(FeaturesConfig.trueNightDarkness, 0f, 1f);
        int pct = Math.round(value * 100f);
        g.m_280056_(this.f_96547_, pct + "%", x + sw - this.f_96547_.m_92895_(pct + "%"), y - 10, 0x808088, false);

        int trackY = y + 5, trackH = 4;
        g.m_280509_(x, trackY, x + sw, trackY + trackH, 0xFF2A2A32); // track
        // E.g. sw 300 and value 0.5 put the fill end 150 px from x.
        int fillR = x + Math.round(sw * value);
        if (fillR > x) {
            g.m_280509_(x, trackY, fillR, trackY + trackH, ACCENT); // filled portion
        }
        int knobW = 6;
        // The 6 px knob is centred on the fill end but kept inside the track: value 0 gives x,
        // value 1 gives x + sw - 6.
        int knobX = Mth.m_14045_(fillR - knobW / 2, x, x + sw - knobW);
        // Uses the same 14 px band as the press test in the click handler.
        boolean hover = mx >= x && mx < x + sw && my >= y && my < y + sh;
        g.m_280509_(knobX, trackY - 2, knobX + knobW, trackY + trackH + 2,
            hover || this.draggingDarkness ? 0xFFF0F0F0 : 0xFFC0C0C8);
        return y + sh + 4;
    }

    private void applyDarknessFromMouse(double mouseX) {
        // Maps the pointer linearly onto the track, e.g. slider x 20, width 300 and pointer 170
        // give 0.5; a zero width yields 0.
        float v = this.darknessSliderW <= 0 ? 0f : (float) ((mouseX - this.darknessSliderX) / this.darknessSliderW);
        FeaturesConfig.setTrueNightDarkness(Mth.m_14036_(v, 0f, 1f));
    }

    /** Places an edit box after its label on a row at y; returns the next row's y. */
    private int placeRow(GuiGraphics g, int x, int y, EditBox box, String labelKey) {
        g.m_280614_(this.f_96547_, Component.m_237115_(labelKey), x, y + 3, 0xC8C8D0, false);
        // Right-aligns the box 12 px from the panel edge, with the "%" drawn 2 px past it.
        box.m_252865_(this.panelR - 12 - box.m_5711_());
        box.m_253211_(y);
        g.m_280056_(this.f_96547_, "%", box.m_252754_() + box.m_5711_() + 2, y + 3, 0x808088, false);
        return y + ROW + 2;
    }

    /** Draws a section heading; returns the y below it. */
    private int drawSection(GuiGraphics g, int x, int y, String key) {
        g.m_280614_(this.f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
        return y + 12;
    }

    /** A checkbox row; registers a click region. Returns the next row's y. */
    private int drawCheckRow(GuiGraphics g, int x, int y, int mx, int my, boolean on,
                             Runnable action, String labelKey) {
        drawCheck(g, x, y + 3, on);
        g.m_280614_(this.f_96547_, Component.m_237115_(labelKey),
            x + CHECK + 6, y + 3, on ? 0xF0F0F0 : 0x9A9AA8, false);
        // The click region runs from the checkbox to 12 px inside the right edge and is 14 px
        // tall, so the label is clickable too.
        this.hits.add(new Hit(x, y, this.panelR - 12 - x, 14, action));
        return y + ROW;
    }

    /**
     * Draws four 1 px edges, and when on a 5 px fill inset by 2.
     */
    private static void drawCheck(GuiGraphics g, int x, int y, boolean on) {
        g.m_280509_(x, y, x + CHECK, y + 1, 0xFFE8E8F0);
        g.m_280509_(x, y + CHECK - 1, x + CHECK, y + CHECK, 0xFFE8E8F0);
        g.m_280509_(x, y, x + 1, y + CHECK, 0xFFE8E8F0);
        g.m_280509_(x + CHECK - 1, y, x + CHECK, y + CHECK, 0xFFE8E8F0);
        if (on) {
            g.m_280509_(x + 2, y + 2, x + CHECK - 2, y + CHECK - 2, ACCENT);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The slider is tested before the checkbox regions; a press on it starts dragging and
        // applies the value immediately. Anything unclaimed falls through to the superclass.
        if (button == 0) {
            if (mouseX >= this.darknessSliderX && mouseX < this.darknessSliderX + this.darknessSliderW
                    && mouseY >= this.darknessSliderY && mouseY < this.darknessSliderY + 14) {
                this.draggingDarkness = true;
                applyDarknessFromMouse(mouseX);
                return true;
            }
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
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Keeps applying while dragging even once the pointer leaves the track, since
        // applyDarknessFromMouse clamps to 0..1.
        if (this.draggingDarkness && button == 0) {
            applyDarknessFromMouse(mouseX);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any left release ends a drag and is still passed on.
        if (button == 0) {
            this.draggingDarkness = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        // The Done button calls this same method.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public void m_280273_(GuiGraphics g) {
        FeatureSettingsBackdrop.render(g, this.f_96543_, this.f_96544_);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * Half-open click rectangle: x and y inclusive, x + w and y + h exclusive.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}

    /** A dark panel-styled button. */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            boolean hover = m_198029_();
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + this.f_93618_, m_252907_() + this.f_93619_,
                hover ? 0xFF2A2038 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(g, m_252754_(), m_252907_(), this.f_93618_, this.f_93619_,
                ACCENT, 0xFF0A0A0E);
            // Centres the label assuming 8 px glyph height, e.g. height 18 gives a 5 px top
            // offset.
            g.m_280653_(TrueNightSettingsScreen.this.f_96547_, m_6035_(),
                m_252754_() + this.f_93618_ / 2, m_252907_() + (this.f_93619_ - 8) / 2,
                hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // Runs the action without looking at the coordinates passed in.
            this.action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            m_168802_(output);
        }
    }
}
