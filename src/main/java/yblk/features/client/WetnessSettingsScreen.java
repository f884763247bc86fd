/*
 * Builds a scrollable panel of eight text boxes that edit wetness values in FeaturesConfig, and
 * sends WetnessConfigPacket.current() to the server after each accepted change. m_7856_ rebuilds
 * the boxes from the current config values and works out the panel bounds and the scroll limit.
 * m_88315_ then places each box every frame from panelTop, scroll and its index, and disables rows
 * outside the panel. Edits apply only when canEdit, taken from WetnessAccess, is true; otherwise
 * the boxes stay read-only and a locked line is drawn.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import yblk.features.config.FeaturesConfig;
import yblk.features.network.ModNetwork;
import yblk.features.network.WetnessConfigPacket;
import yblk.features.wetness.WetnessAccess;

/** Editor for wetness rates, heat sources, freeze time and armor slowdown — FeaturesScreen style. */
public class WetnessSettingsScreen extends Screen {
    private static final int PANEL = 0xFF16161C;
    private static final int ACCENT = 0xFF4A9EBF;
    /**
     * Vertical step in pixels between text lines and box rows; contentH also counts rows in this
     * unit.
     */
    private static final int ROW = 16;
    private static final int PANEL_W = 360;

    private final Screen parent;
    private final List<EditBox> boxes = new ArrayList<>();
    /**
     * Recomputed on each m_7856_ call; it gates the box callbacks, push and whether a box is
     * active.
     */
    private boolean canEdit;

    private int panelL;
    private int panelR;
    private int panelTop;
    private int panelBottom;
    /**
     * scroll is the pixel offset subtracted from every row's y, kept in 0..maxScroll.
     */
    private int scroll;
    private int maxScroll;
    private int contentH;

    public WetnessSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.wetness"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        boxes.clear();

        // When f_96541_ is null, WetnessAccess.canEdit receives null.
        canEdit = WetnessAccess.canEdit(this.f_96541_ != null ? this.f_96541_.f_91074_ : null);

        int btnH = 18;
        int bottomPad = 6;
        // The panel is at most PANEL_W wide and keeps 8 px free on each side: with f_96543_ 300, w
        // is 284, panelL is 8 and panelR is 292.
        int w = Math.min(PANEL_W, this.f_96543_ - 16);
        this.panelL = (this.f_96543_ - w) / 2;
        this.panelR = this.f_96543_ - this.panelL;
        this.panelTop = 22;
        // panelBottom leaves room for the Done button below the panel: with f_96544_ 240 it is 240
        // - 6 - 18 - 6 = 210.
        this.panelBottom = this.f_96544_ - bottomPad - btnH - 6;

        // Boxes are added in the order that the keys array in m_88315_ labels them, so the two
        // orders must stay in step. Each setter writes to FeaturesConfig and then calls push.
        addRateBox(FeaturesConfig.wetnessRainRate, v -> { FeaturesConfig.setWetnessRainRate(v); push(); });
        addRateBox(FeaturesConfig.wetnessDryRate, v -> { FeaturesConfig.setWetnessDryRate(v); push(); });
        addRateBox(FeaturesConfig.wetnessHeatTorch, v -> { FeaturesConfig.setWetnessHeatTorch(v); push(); });
        addRateBox(FeaturesConfig.wetnessHeatFire, v -> { FeaturesConfig.setWetnessHeatFire(v); push(); });
        addRateBox(FeaturesConfig.wetnessHeatLava, v -> { FeaturesConfig.setWetnessHeatLava(v); push(); });
        // Heat radius is clamped to 1..8 and freeze seconds to 30..1800 when typed.
        addIntBox(FeaturesConfig.wetnessHeatRadius, 1, 8, v -> { FeaturesConfig.setWetnessHeatRadius(v); push(); });
        addIntBox(FeaturesConfig.wetnessFreezeSeconds, 30, 1800, v -> { FeaturesConfig.setWetnessFreezeSeconds(v); push(); });
        addPctBox(FeaturesConfig.wetnessArmorSlow, v -> { FeaturesConfig.setWetnessArmorSlow(v); push(); });

        // Boxes are created at x and y 0; m_88315_ sets their real positions on every frame.
        for (EditBox box : boxes) {
            this.m_142416_(box);
        }

        // Eight rows give contentH = 26 + 128 + 24 = 178. With panelTop 22 and panelBottom 210 the
        // inner height is 172, so maxScroll is 6. The inner max(1, ...) keeps the visible height
        // at least 1 when the panel has no room.
        contentH = 26 + boxes.size() * ROW + 24;
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - panelTop - 16));
        // Re-clamps a scroll value left from an earlier call, since the panel size may have
        // changed.
        scroll = Mth.m_14045_(scroll, 0, maxScroll);

        int doneY = this.f_96544_ - bottomPad - btnH;
        this.m_142416_(new DarkButton(this.f_96543_ / 2 - 45, doneY, 90, btnH,
                Component.m_237115_("gui.done"), this::m_7379_));
    }

    /**
     * Parses any float text and passes it to setter without clamping. Blank text, non-numbers and
     * edits made while canEdit is false are ignored, so the config keeps its last accepted value.
     */
    private void addRateBox(float value, Consumer<Float> setter) {
        EditBox box = new EditBox(this.f_96547_, 0, 0, 48, 14, Component.m_237119_());
        box.m_94199_(6);
        box.m_94144_(fmt(value));
        box.m_94186_(canEdit);
        box.m_94151_(raw -> {
            if (!canEdit || raw == null || raw.isBlank()) return;
            try {
                setter.accept(Float.parseFloat(raw.trim()));
            } catch (NumberFormatException ignored) {}
        });
        boxes.add(box);
    }

    /**
     * Shows a 0..1 fraction as a whole percentage and converts typed text back: 0.35 shows as 35,
     * typing 150 gives 1.5 clamped to 1.0, and -20 gives 0.0.
     */
    private void addPctBox(float value, Consumer<Float> setter) {
        EditBox box = new EditBox(this.f_96547_, 0, 0, 48, 14, Component.m_237119_());
        box.m_94199_(5);
        int pct = Math.round(value * 100f);
        box.m_94144_(String.format(Locale.ROOT, "%d", pct));
        box.m_94186_(canEdit);
        box.m_94151_(raw -> {
            if (!canEdit || raw == null || raw.isBlank()) return;
            try {
                float v = Mth.m_14036_(Float.parseFloat(raw.trim()) / 100f, 0.0F, 1.0F);
                setter.accept(v);
            } catch (NumberFormatException ignored) {}
        });
        boxes.add(box);
    }

    /**
     * The predicate given to m_94153_ admits only empty or all-digit text, so no sign or decimal
     * point can be typed. Parsed values are clamped: a radius of 0 becomes 1 and 12 becomes 8.
     */
    private void addIntBox(int value, int min, int max, Consumer<Integer> setter) {
        EditBox box = new EditBox(this.f_96547_, 0, 0, 48, 14, Component.m_237119_());
        box.m_94199_(5);
        box.m_94144_(Integer.toString(value));
        box.m_94186_(canEdit);
        box.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        box.m_94151_(raw -> {
            if (!canEdit || raw == null || raw.isBlank()) return;
            try {
                setter.accept(Mth.m_14045_(Integer.parseInt(raw.trim()), min, max));
            } catch (NumberFormatException ignored) {}
        });
        boxes.add(box);
    }

    /**
     * Every parsed edit calls this, so one packet goes out per accepted keystroke; nothing is sent
     * without canEdit.
     */
    private void push() {
        if (canEdit) ModNetwork.sendToServer(WetnessConfigPacket.current());
    }

    /**
     * Values within 0.001 of a whole number print without decimals, so 2.0004 gives 2. Other
     * values get one decimal formatted with Locale.ROOT, so the separator is a dot, as in 1.5.
     */
    private static String fmt(float v) {
        if (Math.abs(v - Math.round(v)) < 0.001f) return Integer.toString(Math.round(v));
        return String.format(Locale.ROOT, "%.1f", v);
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xF0F0F0);

        gfx.m_280509_(panelL, panelTop, panelR, panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(gfx, panelL, panelTop,
                panelR - panelL, panelBottom - panelTop, ACCENT, 0xFF0A0A0E);

        int x = panelL + 12;
        // Rows start 10 px below the panel top and move up by the current scroll.
        int y = panelTop + 10 - scroll;
        // Drawing between this call and m_280618_ uses the panel rectangle inset by 2 px. The
        // visibility test below uses the same bounds.
        gfx.m_280588_(panelL + 2, panelTop + 2, panelR - 2, panelBottom - 2);

        // The locked notice takes an extra row, which pushes every box down by ROW.
        if (!canEdit) {
            gfx.m_280614_(this.f_96547_, Component.m_237115_("screen.features.wetness.locked"),
                    x, y, 0xE05050, false);
            y += ROW;
        }
        gfx.m_280614_(this.f_96547_, Component.m_237115_("screen.features.wetness.hint"),
                x, y, 0x808088, false);
        y += ROW;

        String[] keys = {
                "screen.features.wetness.rain",
                "screen.features.wetness.dry",
                "screen.features.wetness.heat_torch",
                "screen.features.wetness.heat_fire",
                "screen.features.wetness.heat_lava",
                "screen.features.wetness.heat_radius",
                "screen.features.wetness.freeze",
                "screen.features.wetness.armor_slow"
        };
        // keys[i] must exist for every box, so a new box needs a matching key at the same index.
        for (int i = 0; i < boxes.size(); i++) {
            EditBox box = boxes.get(i);
            gfx.m_280614_(this.f_96547_, Component.m_237115_(keys[i]), x, y + 3,
                    canEdit ? 0xC8C8D0 : 0x606068, false);
            // Each box aligns 12 px in from the panel's right edge and takes the current row y, so
            // it follows scroll on every frame.
            box.m_252865_(panelR - 12 - box.m_5711_());
            box.m_253211_(y);
            // A 14 px box counts as visible if any part of it lies inside the inset panel. Hidden
            // rows get f_93624_ and f_93623_ set to false, and f_93623_ also stays false without
            // canEdit.
            boolean visible = y + 14 > panelTop + 2 && y < panelBottom - 2;
            box.f_93624_ = visible;
            box.f_93623_ = visible && canEdit;
            box.m_94186_(canEdit);
            y += ROW;
        }

        gfx.m_280618_();

        // Widgets are drawn after the m_280618_ call, so the Done button below the panel is drawn
        // in full.
        for (GuiEventListener child : this.m_6702_()) {
            if (child instanceof AbstractWidget widget) {
                widget.m_88315_(gfx, mouseX, mouseY, partialTick);
            }
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Only wheel movement over the panel scrolls it. Each event moves the content 12 px
        // against the sign of delta, whatever its size, and the event is consumed.
        if (mouseX >= panelL && mouseX < panelR && mouseY >= panelTop && mouseY < panelBottom) {
            maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - panelTop - 16));
            scroll = Mth.m_14045_(scroll - (int) Math.signum(delta) * 12, 0, maxScroll);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        FeatureSettingsBackdrop.render(graphics, this.f_96543_, this.f_96544_);
    }

    @Override
    public void m_7379_() {
        // Returns to the screen given at construction; the Done button reaches this through its
        // action.
        if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * Flat button drawn with the same gradient border as the panel; a click runs the given action
     * directly.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
            boolean hover = this.m_198029_();
            // Hovering lightens both the fill and the label. The label y is centred for 8 px text,
            // which puts it 5 px down in an 18 px button.
            gfx.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    hover ? 0xFF2A3A48 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(gfx, this.m_252754_(), this.m_252907_(),
                    this.f_93618_, this.f_93619_, ACCENT, 0xFF0A0A0E);
            gfx.m_280653_(WetnessSettingsScreen.this.f_96547_, this.m_6035_(),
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
