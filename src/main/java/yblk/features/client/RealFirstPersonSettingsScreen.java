/*
 * Builds a settings screen for a first-person body view: a scrollable right-hand panel with
 * hand-mode choices, two toggles, one offset slider per pose, and compatibility status lines, plus
 * a Done button below it. Each draw pass rebuilds the list of clickable rectangles in hits, and
 * the click handler scans that list, so click targets always match the last drawn frame, scroll
 * included. Choosing a tune pose pushes it to RfpPoseOverride as a preview; the close and removal
 * hooks both clear it. A slider press stores a SliderDrag that pointer drags feed until button 0
 * is released. Scroll limits depend on measureContentHeight matching the row heights used while
 * drawing.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.fml.ModList;

import yblk.features.compat.BetterCombatRfpCompat;
import yblk.features.compat.PlayerAnimatorRfpCompat;
import yblk.features.compat.TaczRfpCompat;
import yblk.features.config.FeaturesConfig;
import yblk.features.rfp.RfpHandMode;
import yblk.features.rfp.RfpPoseOverride;
import yblk.features.rfp.RfpTunePose;

public class RealFirstPersonSettingsScreen extends Screen {

    private static final int PANEL = 0xFF16161C; // dark panel fill
    private static final int ACCENT = 0xFF4AA8C8;
    /**
     * Side length in pixels of the square check box drawn by drawCheck; it is also used to place
     * the label text beside the box.
     */
    private static final int CHECK = 9;

    /**
     * Height of a check row; label-line and check hit boxes use slightly smaller heights (ROW - 4
     * and ROW - 2) so rows do not overlap.
     */
    private static final int ROW = 15;
    private static final int CHOICE_H = 18;
    private static final int SLIDER_H = 14;
    private static final int SETTINGS_W = 300;

    private final Screen parent;
    /**
     * Click targets in the order they were drawn; cleared and refilled by every draw pass and by
     * layout.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * Pixel offset of the panel content, kept within 0..maxScroll every time layout runs or a
     * frame is drawn.
     */
    private int scroll;
    private int maxScroll;
    private int settingsL;
    private int settingsR;
    private int panelTop;
    private int panelBottom;
    private int contentTop;
    private int contentH;

    /**
     * Non-null only between a press on a slider track and the release of button 0.
     */
    private SliderDrag dragging;
    private RfpTunePose tunePose = RfpTunePose.STAND;

    private static final int ACTION_RESET_H = 16;
    private static final int TUNE_H = 16;

    public RealFirstPersonSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.real_first_person"));
        this.parent = parent;
    }

    public RfpTunePose getTunePose() {
        return tunePose;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        this.hits.clear();
        this.dragging = null;

        // Layout example: a width of 480 gives usable = 464 and half = min(300, max(220, 232)) =
        // 232, so the panel spans x 240..472; a width of 1000 is capped at 300.
        int btnH = 18, pad = 6, outer = 8;
        int usable = this.f_96543_ - outer * 2;
        int half = Math.min(SETTINGS_W, Math.max(220, usable / 2));
        this.settingsR = this.f_96543_ - outer;
        this.settingsL = this.settingsR - half;
        this.panelTop = 22;
        this.panelBottom = this.f_96544_ - pad - btnH - 6;
        this.contentTop = this.panelTop + 8;
        this.contentH = measureContentHeight();
        // The visible content height is the panel height minus the 8 px top inset and 4 px bottom
        // margin, clamped to at least 1; any content beyond that becomes scroll range.
        this.maxScroll = Math.max(0, this.contentH - Math.max(1, this.panelBottom - this.contentTop - 4));
        this.scroll = Mth.m_14045_(this.scroll, 0, this.maxScroll);

        // Centres the 90 px Done button under the panel; with half = 232 it starts 71 px in from
        // settingsL.
        int bx = this.settingsL + (half - 90) / 2;
        this.m_142416_(new DarkButton(bx, this.f_96544_ - pad - btnH, 90, btnH,
                Component.m_237115_("gui.done"), this::m_7379_));
        // Reapplies the selected preview pose, so rebuilding the layout keeps the preview that was
        // showing.
        RfpPoseOverride.set(this.tunePose);
    }

    /**
     * Must mirror the heights drawing adds row by row, or the scroll range will be wrong. rowW
     * equals the w used when drawing: panel width minus 12 px padding on each side.
     */
    private int measureContentHeight() {
        int rowW = Math.max(40, this.settingsR - this.settingsL - 24);
        int h = 0;
        h += wrappedHeight("screen.features.real_first_person.hint", rowW);
        // 36 = section header (12) + hand-mode row (CHOICE_H 18 + 6 gap).
        h += 36; // section header + hand-mode row
        h += wrappedHeight(FeaturesConfig.rfpHandMode.langKey() + ".desc", rowW);
        h += ROW + ROW;
        // 64 = spacer (8) + header (12) + tune-pose row (16 + 6) + reset button (16 + 6).
        h += 64; // spacer + offsets header + tune pose row + reset button
        // Each slider takes 12 for the label line, SLIDER_H 14 for the track and 4 below it, which
        // is 30, so five sliders take 150.
        h += 150; // five offset sliders
        // Spacer (8) plus the compat section header (12).
        h += 20;
        h += wrappedHeight(taczStatusKey(), rowW);
        h += wrappedHeight(playerAnimatorStatusKey(), rowW);
        if (BetterCombatRfpCompat.isLoaded()) {
            h += wrappedHeight("screen.features.real_first_person.compat.bc.on", rowW);
        }
        if (ModList.get().isLoaded("firstperson")) {
            h += wrappedHeight("screen.features.real_first_person.compat.firstperson", rowW);
        }
        h += 8;
        return h;
    }

    private int wrappedHeight(String key, int width) {
        // Counts at least one line even when wrapping yields none, at 10 px per line plus 2 px
        // after, matching drawWrapped.
        int lines = Math.max(1, this.f_96547_.m_92923_(Component.m_237115_(key), width).size());
        return lines * 10 + 2;
    }

    private String taczStatusKey() {
        return TaczRfpCompat.isLoaded()
                ? "screen.features.real_first_person.compat.tacz.on"
                : "screen.features.real_first_person.compat.tacz.off";
    }

    private String playerAnimatorStatusKey() {
        return PlayerAnimatorRfpCompat.isLoaded()
                ? "screen.features.real_first_person.compat.pa.on"
                : "screen.features.real_first_person.compat.pa.off";
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Height is measured again every frame because the hand-mode description and the compat
        // lines depend on current config and loaded mods.
        this.hits.clear();
        this.contentH = measureContentHeight();
        this.maxScroll = Math.max(0, this.contentH - Math.max(1, this.panelBottom - this.contentTop - 4));
        this.scroll = Mth.m_14045_(this.scroll, 0, this.maxScroll);

        this.m_280273_(graphics);
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.settingsL, 6, 0xF0F0F0, false);

        graphics.m_280509_(this.settingsL, this.panelTop, this.settingsR, this.panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, this.settingsL, this.panelTop,
                this.settingsR - this.settingsL, this.panelBottom - this.panelTop, ACCENT, 0xFF0A0A0E);

        // Drawing is limited to a rectangle 2 px inside the panel border until the matching call
        // after the compat lines, so rows scrolled past the panel edges are cut off.
        graphics.m_280588_(this.settingsL + 2, this.panelTop + 2,
                this.settingsR - 2, this.panelBottom - 2);
        int x = this.settingsL + 12;
        int w = this.settingsR - 12 - x;
        // Content starts scroll pixels above contentTop, so every row and every hit box below
        // shifts together with the scroll position.
        int y = this.contentTop - this.scroll;

        y = drawWrapped(graphics, Component.m_237115_("screen.features.real_first_person.hint"),
                x, y, w, 0x808088);
        y = drawSection(graphics, x, y, "screen.features.real_first_person.hands");
        y = drawHandModeRow(graphics, x, x + w, y, mouseX, mouseY);
        y = drawWrapped(graphics, Component.m_237115_(FeaturesConfig.rfpHandMode.langKey() + ".desc"),
                x, y, w, 0x808088);
        // The label key is chosen from the current value, so the text reflects the state and the
        // lambda flips it on click.
        y = drawCheckRow(graphics, x, y, mouseX, mouseY, FeaturesConfig.rfpHideHead,
                () -> FeaturesConfig.setRfpHideHead(!FeaturesConfig.rfpHideHead),
                FeaturesConfig.rfpHideHead
                        ? "screen.features.real_first_person.hide_head.on"
                        : "screen.features.real_first_person.hide_head.off");
        y = drawCheckRow(graphics, x, y, mouseX, mouseY, FeaturesConfig.rfpRenderStuck,
                () -> FeaturesConfig.setRfpRenderStuck(!FeaturesConfig.rfpRenderStuck),
                FeaturesConfig.rfpRenderStuck
                        ? "screen.features.real_first_person.stuck.on"
                        : "screen.features.real_first_person.stuck.off");
        y += 8;

        y = drawSection(graphics, x, y, "screen.features.real_first_person.offsets");
        y = drawTunePoseRow(graphics, x, x + w, y, mouseX, mouseY);
        y = drawResetBtn(graphics, x, x + w, y, mouseX, mouseY);
        y = drawOffsetSlider(graphics, x, x + w, y, mouseX, mouseY,
                "screen.features.real_first_person.offset.stand",
                () -> FeaturesConfig.rfpOffsetStand, FeaturesConfig::setRfpOffsetStand, RfpTunePose.STAND);
        y = drawOffsetSlider(graphics, x, x + w, y, mouseX, mouseY,
                "screen.features.real_first_person.offset.sneak",
                () -> FeaturesConfig.rfpOffsetSneak, FeaturesConfig::setRfpOffsetSneak, RfpTunePose.SNEAK);
        y = drawOffsetSlider(graphics, x, x + w, y, mouseX, mouseY,
                "screen.features.real_first_person.offset.sit",
                () -> FeaturesConfig.rfpOffsetSit, FeaturesConfig::setRfpOffsetSit, RfpTunePose.SIT);
        y = drawOffsetSlider(graphics, x, x + w, y, mouseX, mouseY,
                "screen.features.real_first_person.offset.swim",
                () -> FeaturesConfig.rfpOffsetSwim, FeaturesConfig::setRfpOffsetSwim, RfpTunePose.SWIM);
        y = drawOffsetSlider(graphics, x, x + w, y, mouseX, mouseY,
                "screen.features.real_first_person.offset.elytra",
                () -> FeaturesConfig.rfpOffsetElytra, FeaturesConfig::setRfpOffsetElytra, RfpTunePose.ELYTRA);
        y += 8;

        y = drawSection(graphics, x, y, "screen.features.real_first_person.compat");
        y = drawWrapped(graphics, Component.m_237115_(taczStatusKey()),
                x, y, w, 0xA0A0A8);
        y = drawWrapped(graphics, Component.m_237115_(playerAnimatorStatusKey()),
                x, y, w, 0xA0A0A8);
        if (BetterCombatRfpCompat.isLoaded()) {
            y = drawWrapped(graphics, Component.m_237115_("screen.features.real_first_person.compat.bc.on"),
                    x, y, w, 0xA0A0A8);
        }
        if (ModList.get().isLoaded("firstperson")) {
            y = drawWrapped(graphics, Component.m_237115_("screen.features.real_first_person.compat.firstperson"),
                    x, y, w, 0xE09050);
        }
        graphics.m_280618_();

        // Scrollbar example: trackH 200 and maxScroll 100 give thumbH = 40000 / 300 = 133; at
        // scroll 50 the thumb sits (200 - 133) * 50 / 100 = 33 px below the track top.
        if (this.maxScroll > 0) {
            int trackH = (this.panelBottom - this.panelTop - 8);
            int thumbH = Math.max(12, trackH * trackH / (trackH + this.maxScroll));
            int thumbY = this.panelTop + 4 + (trackH - thumbH) * this.scroll / this.maxScroll;
            graphics.m_280509_(this.settingsR - 5, this.panelTop + 4,
                    this.settingsR - 3, this.panelBottom - 4, 0xFF2A2A32);
            graphics.m_280509_(this.settingsR - 5, thumbY, this.settingsR - 3, thumbY + thumbH, ACCENT);
        }
        // Drawn after the panel so the Done button is painted on top.
        super.m_88315_(graphics, mouseX, mouseY, delta);
    }

    /**
     * Lays out one equal-width button per RfpTunePose value, with a 36 px minimum width; clicking
     * one selects it and sets the preview override.
     */
    private int drawTunePoseRow(GuiGraphics g, int x, int right, int y, int mouseX, int mouseY) {
        RfpTunePose[] poses = RfpTunePose.values();
        int gap = 3;
        // Example: 208 px of width, 3 px gaps and five values give (208 - 12) / 5 = 39 px per
        // button.
        int bw = Math.max(36, (right - x - gap * (poses.length - 1)) / poses.length);
        int bx = x;
        for (RfpTunePose pose : poses) {
            boolean sel = this.tunePose == pose;
            boolean hover = insideSettings(mouseX, mouseY) && mouseX >= bx && mouseX < bx + bw
                    && mouseY >= y && mouseY < y + ACTION_RESET_H;
            g.m_280509_(bx, y, bx + bw, y + ACTION_RESET_H,
                    sel ? 0xFF2A3A48 : (hover ? 0xFF2A2A32 : 0xFF1A1A22));
            if (sel) {
                g.m_280509_(bx, y + ACTION_RESET_H - 2, bx + bw, y + ACTION_RESET_H, ACCENT);
            }
            g.m_280653_(this.f_96547_, Component.m_237115_(pose.langKey()),
                    bx + bw / 2, y + 4, sel ? 0xF0F0F0 : 0x9A9AA8);
            this.hits.add(new Hit(bx, y, bw, ACTION_RESET_H, () -> {
                this.tunePose = pose;
                RfpPoseOverride.set(pose);
            }));
            bx += bw + gap;
        }
        return y + ACTION_RESET_H + 6;
    }

    /**
     * Reset button up to 80 px wide; its hit calls FeaturesConfig.resetRfpOffsets, and the new
     * values show on the next frame.
     */
    private int drawResetBtn(GuiGraphics g, int x, int right, int y, int mouseX, int mouseY) {
        int bw = Math.min(80, right - x);
        int bh = ACTION_RESET_H;
        boolean hover = insideSettings(mouseX, mouseY) && mouseX >= x && mouseX < x + bw
                && mouseY >= y && mouseY < y + bh;
        g.m_280509_(x, y, x + bw, y + bh, hover ? 0xFF3A2A2A : 0xFF1A1A22);
        if (hover) {
            g.m_280509_(x, y + bh - 2, x + bw, y + bh, 0xFFE07070);
        }
        g.m_280653_(this.f_96547_,
                Component.m_237115_("screen.features.real_first_person.offsets.reset"),
                x + bw / 2, y + (bh - 8) / 2, hover ? 0xF0F0F0 : 0xC07070);
        this.hits.add(new Hit(x, y, bw, bh, FeaturesConfig::resetRfpOffsets));
        return y + bh + 6;
    }

    /**
     * Wraps text to at least 8 px width and returns the y just below it, 10 px per line plus 2 px.
     */
    private int drawWrapped(GuiGraphics g, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : this.f_96547_.m_92923_(text, Math.max(8, width))) {
            g.m_280649_(this.f_96547_, line, x, y, color, false);
            y += 10;
        }
        return y + 2;
    }

    /**
     * Same layout as the tune-pose row but taller (CHOICE_H) with a 40 px minimum; a click writes
     * the mode to config.
     */
    private int drawHandModeRow(GuiGraphics g, int x, int right, int y, int mouseX, int mouseY) {
        RfpHandMode[] modes = RfpHandMode.values();
        int gap = 3;
        int bw = Math.max(40, (right - x - gap * (modes.length - 1)) / modes.length);
        int bx = x;
        for (RfpHandMode mode : modes) {
            boolean sel = FeaturesConfig.rfpHandMode == mode;
            boolean hover = insideSettings(mouseX, mouseY) && mouseX >= bx && mouseX < bx + bw
                    && mouseY >= y && mouseY < y + CHOICE_H;
            g.m_280509_(bx, y, bx + bw, y + CHOICE_H, sel ? 0xFF2A3A48 : (hover ? 0xFF2A2A32 : 0xFF1A1A22));
            if (sel) {
                g.m_280509_(bx, y + CHOICE_H - 2, bx + bw, y + CHOICE_H, ACCENT);
            }
            g.m_280653_(this.f_96547_, Component.m_237115_(mode.langKey()),
                    bx + bw / 2, y + 5, sel ? 0xF0F0F0 : 0x9A9AA8);
            this.hits.add(new Hit(bx, y, bw, CHOICE_H, () -> FeaturesConfig.setRfpHandMode(mode)));
            bx += bw + gap;
        }
        return y + CHOICE_H + 6;
    }

    /**
     * Draws a label and value line, then a track 12 px lower. The label line and the track each
     * add a hit that selects pose; the track hit also starts a drag.
     */
    private int drawOffsetSlider(GuiGraphics g, int x, int right, int y, int mouseX, int mouseY, String labelKey,
                                 Supplier<Float> get, Consumer<Float> set, RfpTunePose pose) {
        boolean sel = this.tunePose == pose;
        g.m_280614_(this.f_96547_, Component.m_237115_(labelKey), x, y,
                sel ? ACCENT : 0xC8C8D0, false);
        // Locale.ROOT keeps the decimal separator a dot whatever the user's locale is.
        String valText = String.format(Locale.ROOT, "%.2f", get.get());
        g.m_280056_(this.f_96547_, valText, right - this.f_96547_.m_92895_(valText), y, 0x909098, false);
        // Clicking the label/value line also selects this pose.
        this.hits.add(new Hit(x, y, right - x, ROW - 4, () -> {
            this.tunePose = pose;
            RfpPoseOverride.set(pose);
        }));
        int sy = y + 12;
        float norm = offsetToSlider(get.get());
        // The 4 px knob is placed over width - 4 so it stays inside the track. Example: offset 0
        // maps to norm 2/3, so on a 208 px row sx = x + round(204 * 0.667) = x + 136.
        int sx = x + Math.round((right - x - 4) * Mth.m_14036_(norm, 0f, 1f));
        g.m_280509_(x, sy + 5, right, sy + 7, 0xFF2A2A32);
        g.m_280509_(sx, sy + 2, sx + 4, sy + SLIDER_H - 2, sel ? ACCENT : 0xFF6A8A9A);
        this.hits.add(new Hit(x, sy, right - x, SLIDER_H, () -> {
            this.tunePose = pose;
            RfpPoseOverride.set(pose);
            this.dragging = new SliderDrag(x, right, set);
            // Uses mouseX as captured when this row was drawn, giving the first value before any
            // drag event arrives.
            applySlider(mouseX, this.dragging);
        }));
        return sy + SLIDER_H + 4;
    }

    /**
     * Maps an offset in -2..1 linearly to 0..1; for example -0.5 gives 0.5. Values outside the
     * range fall outside 0..1 and are clamped by the caller.
     */
    private static float offsetToSlider(float v) {
        float min = -2.0f;
        float max = 1.0f;
        return (v - min) / (max - min);
    }

    /**
     * Inverse of offsetToSlider with the input clamped, so the stored offset stays within -2..1;
     * norm 0.25 gives -1.25.
     */
    private static float sliderToOffset(float norm) {
        float min = -2.0f;
        float max = 1.0f;
        return min + Mth.m_14036_(norm, 0f, 1f) * (max - min);
    }

    private void applySlider(double mx, SliderDrag drag) {
        // Math.max(1, ...) avoids dividing by zero on a zero-width track; a pointer left of or
        // right of the track is clamped to -2 or 1 by sliderToOffset.
        float norm = (float) ((mx - drag.left) / Math.max(1, drag.right - drag.left));
        drag.setter.accept(sliderToOffset(norm));
    }

    private int drawSection(GuiGraphics g, int x, int y, String key) {
        g.m_280614_(this.f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
        return y + 12;
    }

    private int drawCheckRow(GuiGraphics g, int x, int y, int mouseX, int mouseY, boolean on,
                             Runnable click, String labelKey) {
        int textColor = on ? 0xF0F0F0 : 0x9A9AA8;
        drawCheck(g, x, y + 3, on);
        g.m_280614_(this.f_96547_, Component.m_237115_(labelKey), x + CHECK + 6, y + 3, textColor, false);
        // The hit spans the full row width up to the right padding, so clicking the label toggles
        // too.
        this.hits.add(new Hit(x, y, this.settingsR - 12 - x, ROW - 2, click));
        return y + ROW;
    }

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

    /**
     * Half-open bounds; hits outside this area are ignored even though rows scrolled out of view
     * still have entries in hits.
     */
    private boolean insideSettings(double mx, double my) {
        return mx >= this.settingsL && mx < this.settingsR
                && my >= this.panelTop && my < this.panelBottom;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only button 0 inside the panel is matched; the first hit in draw order that contains the
        // point wins, and the others are skipped.
        if (button == 0 && insideSettings(mx, my)) {
            for (Hit h : this.hits) {
                if (mx >= h.x && mx < h.x + h.w && my >= h.y && my < h.y + h.h) {
                    h.action.run();
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Ends any slider drag, even when the release happens outside the panel.
            this.dragging = null;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Each drag event rewrites the value from the pointer's x, so dragging past the track ends
        // pins the value to -2 or 1.
        if (button == 0 && this.dragging != null) {
            applySlider(mouseX, this.dragging);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mx, double my, double scroll) {
        if (this.maxScroll > 0 && insideSettings(mx, my)) {
            // Moves 16 px per event whatever the wheel amount is; a positive amount scrolls toward
            // the top.
            this.scroll = Mth.m_14045_(this.scroll - (int) Math.signum(scroll) * 16, 0, this.maxScroll);
            return true;
        }
        return super.m_6050_(mx, my, scroll);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        // Clears the preview before returning to the parent so the pose does not linger after this
        // screen closes.
        RfpPoseOverride.clear();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public void m_7861_() {
        // Also clear the preview pose when the screen is removed without going through m_7379_.
        RfpPoseOverride.clear();
        super.m_7861_();
    }

    /**
     * Left empty, so the call at the start of drawing paints nothing behind the title and panel.
     */
    public void m_280273_(GuiGraphics graphics) {}

    /**
     * Click rectangle in screen pixels and the action run when a button-0 press lands inside it.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {
    }

    /**
     * Track bounds and config setter kept while a slider is being dragged.
     */
    private record SliderDrag(int left, int right, Consumer<Float> setter) {
    }

    /**
     * Flat button drawn in the panel's colours; for the Done button the action returns to the
     * parent screen.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component msg, Runnable action) {
            super(x, y, w, h, msg);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
            boolean hover = this.m_198029_();
            // Fill is brighter while hovered; the border uses the same gradient helper as the
            // panel.
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
                    this.m_252907_() + this.f_93619_,
                    hover ? 0xFF2A3A48 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(graphics, this.m_252754_(), this.m_252907_(), this.f_93618_,
                    this.f_93619_, ACCENT, 0xFF0A0A0E);
            graphics.m_280653_(RealFirstPersonSettingsScreen.this.f_96547_, this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2,
                    hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // Runs the stored action without checking the pointer position passed in.
            this.action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            // Reports only the widget's default narration, based on its message.
            this.m_168802_(output);
        }
    }
}
