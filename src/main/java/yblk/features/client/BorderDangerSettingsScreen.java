/*
 * Builds a scrollable, custom-drawn settings panel that reads and writes FeaturesConfig border
 * options directly. Layout runs in m_7856_, which computes the panel and drop-zone bounds from
 * f_96543_ and f_96544_, then creates three digit-only EditBoxes and the bottom button row.
 * m_88315_ re-measures the content height on every frame, draws each row with a y cursor shifted
 * by scroll, and records clickable rectangles in hits. m_6375_ runs the first recorded rectangle
 * under the cursor, so clicks act on the rectangles from the latest frame. Choosing the CUSTOM
 * barrier visual, or clearing its texture, re-runs layout through rebuildKeepingScroll, because
 * that mode adds a drop zone and changes the footer.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import yblk.features.border.BorderBarrierVisual;
import yblk.features.border.BorderEffectOptions;
import yblk.features.border.BorderHarmMode;
import yblk.features.border.BorderWarningStyle;
import yblk.features.border.BorderZoneFx;
import yblk.features.config.FeaturesConfig;

/**
 * Settings screen for the border-danger feature: distances, harm mode, warning,
 * barrier visual and zone effects, drawn as a dark scrollable panel. Custom barrier
 * images are handled through {@link CustomBarrierTexture}.
 */
public class BorderDangerSettingsScreen extends Screen {

    // ---- palette ----
    private static final int PANEL = 0xFF16161C;
    /**
     * Shared highlight colour for panel borders, the active-choice underline, checkbox fill and
     * the scrollbar thumb.
     */
    private static final int ACCENT = 0xFFE88C40;
    /**
     * Side length of the checkbox square in pixels; labels start CHECK + 5 pixels to its right.
     */
    private static final int CHECK = 9;
    /**
     * Height of each distance row, toggle row and checkbox-grid row; measureContentHeight counts
     * in the same unit.
     */
    private static final int ROW = 16;
    private static final int CHOICE_H = 16;
    private static final int SECTION_GAP = 3;
    private static final int PANEL_W = 360;
    /**
     * Height of the drop zone; in CUSTOM mode it is also subtracted when placing footerTop, so the
     * panel shrinks by this much.
     */
    private static final int DROP_H = 52;

    private final Screen parent;

    /** Inline editors for the harm, visual and approach distances. */
    private EditBox dangerBox;
    private EditBox visualBox;
    private EditBox approachBox;

    /**
     * Pixels the content is shifted upward. Layout, render, click and wheel handling each clamp it
     * to 0..maxScroll.
     */
    private int scroll;
    private int maxScroll;

    /**
     * Panel bounds in screen pixels, all set in m_7856_; contentTop is where the first row sits
     * when scroll is 0.
     */
    private int panelL;
    private int panelR;
    private int panelTop;
    private int panelBottom;
    private int contentTop;
    private int contentH;
    /** Full-width drop zone, pinned to the bottom while the CUSTOM mode is active. */
    private int dropL;
    private int dropT;
    private int dropR;
    private int dropB;

    /**
     * Click targets. Each frame refills them in draw order, and m_6375_ takes the first match.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * The parent is kept so m_7379_ can switch back to it.
     */
    public BorderDangerSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.border_danger"));
        this.parent = parent;
    }

    // ------------------------------------------------------------------ layout

    @Override
    protected void m_7856_() {
        m_169413_();
        // Drops rectangles from the old layout; the next frame refills them.
        hits.clear();
        // Called on every layout pass, including each rebuildKeepingScroll.
        CustomBarrierTexture.hookFileDrop();

        // Read once per layout. A later mode change only reshapes the footer after m_7856_ runs
        // again, which is why the barrier setter below rebuilds.
        boolean customBarrier = FeaturesConfig.borderBarrierVisual == BorderBarrierVisual.CUSTOM;

        final int titleH = 22;
        final int btnH = 18;
        final int bottomPad = 6;

        // Centres a panel at most 360 wide with at least 8 px margins: f_96543_ 400 gives panelL
        // 20 and panelR 380; 300 gives min(360, 284), so panelL is 8 and panelR is 292.
        panelL = (f_96543_ - Math.min(PANEL_W, f_96543_ - 16)) / 2;
        panelR = f_96543_ - panelL;
        panelTop = titleH;
        // When the CUSTOM barrier mode is active, reserve room at the bottom for the
        // full-width drop zone: it sits BELOW the content panel (it is not part of
        // the scrollable content) plus the Folder/Clear/Done button row just under it.
        final int footerTop = customBarrier
                ? f_96544_ - bottomPad - btnH - 4 - DROP_H
                : f_96544_ - bottomPad - btnH - 2;
        // Example with f_96544_ 240: CUSTOM gives footerTop 240-6-18-4-52 = 160 and panelBottom
        // 156; otherwise footerTop is 214 and panelBottom is 210.
        panelBottom = footerTop - 4;
        // The first content row starts 6 px below the panel top.
        contentTop = panelTop + 6;

        // The drop zone spans the panel's width and occupies the DROP_H band starting at
        // footerTop.
        dropL = panelL;
        dropR = panelR;
        dropT = footerTop;
        dropB = footerTop + DROP_H;

        // Three stacked number boxes on the right edge of the panel.
        final int boxW = 44;
        // The 0 y is a placeholder; syncBoxes sets the real position, and placeBox also recomputes
        // x from the box width.
        final int boxX = panelR - 12 - boxW;
        // Each box writes straight back into FeaturesConfig through its setter on every accepted
        // edit.
        dangerBox = numberBox(boxX, 0, FeaturesConfig.borderDangerDistance, FeaturesConfig::setBorderDangerDistance);
        visualBox = numberBox(boxX, 0, FeaturesConfig.borderVisualDistance, FeaturesConfig::setBorderVisualDistance);
        approachBox = numberBox(boxX, 0, FeaturesConfig.borderApproachDistance, FeaturesConfig::setBorderApproachDistance);
        m_142416_(dangerBox);
        m_142416_(visualBox);
        m_142416_(approachBox);

        contentH = measureContentHeight();
        // Scroll range is content height minus the visible band (panelBottom - contentTop - 4, at
        // least 1). With panelBottom 210 and contentTop 28 the band is 178, so 250 px of content
        // gives maxScroll 72.
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        // Clamped because scroll carries over from the previous layout, and the new range may be
        // smaller.
        scroll = Mth.m_14045_(scroll, 0, maxScroll);
        // Positions the boxes before the first frame draws.
        syncBoxes();

        // Bottom button row: Folder, Clear and Done in the CUSTOM mode, otherwise
        // a single centered Done button.
        final int btnY = f_96544_ - bottomPad - btnH;
        if (customBarrier) {
            final int btnW = 72;
            final int gap = 4;
            // Three 72 px buttons with two 4 px gaps make a 224 px row, centred on f_96543_ / 2.
            final int rowW = btnW * 3 + gap * 2;
            final int rowX = f_96543_ / 2 - rowW / 2;
            m_142416_(new DarkButton(rowX, btnY, btnW, btnH,
                    Component.m_237115_("screen.features.border_danger.barrier.folder"),
                    CustomBarrierTexture::openStorageFolder));
            m_142416_(new DarkButton(rowX + btnW + gap, btnY, btnW, btnH,
                    Component.m_237115_("screen.features.border_danger.barrier.clear"), () -> {
                        // Clears the texture first, then re-runs layout while keeping the current
                        // scroll offset.
                        CustomBarrierTexture.clear();
                        rebuildKeepingScroll();
                    }));
            m_142416_(new DarkButton(rowX + (btnW + gap) * 2, btnY, btnW, btnH,
                    Component.m_237115_("gui.done"), this::m_7379_));
        } else {
            // Outside CUSTOM mode there is a single 90 px Done button, centred.
            final int btnW = 90;
            m_142416_(new DarkButton(f_96543_ / 2 - btnW / 2, btnY, btnW, btnH,
                    Component.m_237115_("gui.done"), this::m_7379_));
        }
    }

    /** Re-inits while keeping the scroll position (the mode-dependent content height shifts). */
    private void rebuildKeepingScroll() {
        // m_7856_ clamps scroll against the new range; the saved value is clamped again against
        // the maxScroll it recomputed.
        int saved = scroll;
        m_7856_();
        scroll = Mth.m_14045_(saved, 0, maxScroll);
    }

    /**
     * Only the first (x) argument fixes a position; y is overwritten by placeBox.
     */
    private EditBox numberBox(int x, int y, int value, IntConsumer setter) {
        EditBox box = new EditBox(f_96547_, x, y, 44, 14, Component.m_237119_());
        box.m_94144_(Integer.toString(value));
        box.m_94199_(4);
        // Accepts only empty or all-digit text: "12" passes, "1a" and "-3" are rejected.
        box.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        box.m_94151_(raw -> {
            // Empty text leaves the config value unchanged, so clearing the box does not write 0.
            if (raw == null || raw.isEmpty()) return;
            try {
                setter.accept(Integer.parseInt(raw));
            } catch (NumberFormatException ignored) {
            }
        });
        return box;
    }

    /** Total scrollable content height, used to compute the scroll range. */
    private int measureContentHeight() {
        // Adds fixed pixel heights per block in draw order, using the same config checks as
        // m_88315_. Any change to row heights or spacing in the draw helpers needs the matching
        // change here, or the scroll range drifts.
        int y = 0;
        // Distance rows.
        y += 52;
        // Harm section: heading + mode row (+ effect toggles).
        y += 31;
        if (FeaturesConfig.borderHarmMode == BorderHarmMode.EFFECTS) {
            // Effects use two columns, rounded up: 5 options give (5+1)/2 = 3 rows, or 48 px plus
            // 15.
            int rows = (BorderEffectOptions.ALL.size() + 1) / 2;
            y += 12 + rows * ROW + SECTION_GAP;
        }
        // Warning block: heading + toggle, then style heading + row.
        y += 28;
        y += 31;
        // Counted only when warnings are on, the same condition that shows the colour rows and the
        // text button.
        if (FeaturesConfig.borderShowWarning) {
            // Color heading + two color rows, then the warning text button.
            y += 47;
            y += 20;
        }
        // Barrier block: heading + visual row, then the vanilla tint toggle.
        y += 31;
        y += 18;
        // Zone effects also use two columns: 3 values give 2 rows.
        int fxRows = (BorderZoneFx.values().length + 1) / 2;
        y += 12 + fxRows * ROW + 4;
        return y;
    }

    private void syncBoxes() {
        // The boxes sit on the three distance rows at y0, y0+16 and y0+32, beside the labels
        // drawDistanceRow writes.
        int y0 = contentTop - scroll;
        placeBox(dangerBox, y0);
        placeBox(visualBox, y0 + ROW);
        placeBox(approachBox, y0 + 2 * ROW);
    }

    private void placeBox(EditBox box, int y) {
        // Right-aligned 12 px in from panelR, whatever the box width.
        box.m_252865_(panelR - 12 - box.m_5711_());
        box.m_253211_(y);
        // Only live while visible inside the scroll window.
        boolean visible = y + box.m_93694_() > panelTop + 2 && y < panelBottom - 2;
        // Both flags get the same result; renderDistanceBoxes checks f_93624_ before drawing.
        box.f_93624_ = visible;
        box.f_93623_ = visible;
    }

    // ------------------------------------------------------------------ render

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Every draw helper below appends to hits, so this list describes only the current frame.
        hits.clear();

        // Measure before drawing backdrop, panel, and scrollbar.
        contentH = measureContentHeight();
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        scroll = Mth.m_14045_(scroll, 0, maxScroll);
        syncBoxes();

        // Draws the shared backdrop through the overridden m_280273_.
        m_280273_(g);

        // Title.
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 6, 0xF0F0F0);

        // ---- content panel ----
        g.m_280509_(panelL, panelTop, panelR, panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(g, panelL, panelTop, panelR - panelL, panelBottom - panelTop, ACCENT, 0xFF0A0A0E);

        // Scissor the scrolling content.
        g.m_280588_(panelL + 2, panelTop + 2, panelR - 2, panelBottom - 2);

        // Rows are inset 10 px, and each helper returns the y where the next row starts.
        int left = panelL + 10;
        int right = panelR - 10;
        int y = contentTop - scroll;

        // Distances.
        y = drawDistanceRow(g, left, y, "screen.features.border_danger.distance.harm");
        y = drawDistanceRow(g, left, y, "screen.features.border_danger.distance.visual");
        y = drawDistanceRow(g, left, y, "screen.features.border_danger.distance.approach");
        // Extra 2 px between the distance rows and the harm heading.
        y += 2;

        // Harm
        y = drawSectionLabel(g, left, y, "screen.features.border_danger.harm");
        y = drawModeRow(g, left, right, y, mouseX, mouseY);
        // Effect toggles appear only in EFFECTS harm mode.
        if (FeaturesConfig.borderHarmMode == BorderHarmMode.EFFECTS) {
            y = drawSectionLabel(g, left, y + 1, "screen.features.border_danger.effects");
            y = drawEffectToggles(g, left, right, y, mouseX, mouseY);
        }

        // Warning
        y = drawSectionLabel(g, left, y + SECTION_GAP, "screen.features.border_danger.warning");
        // The toggle flips the config flag; the label key follows the current value.
        y = drawToggleRow(g, left, y, mouseX, mouseY, FeaturesConfig.borderShowWarning,
                () -> FeaturesConfig.setBorderShowWarning(!FeaturesConfig.borderShowWarning),
                FeaturesConfig.borderShowWarning ? "screen.features.border_danger.warning.on"
                        : "screen.features.border_danger.warning.off");
        y = drawSectionLabel(g, left, y + 1, "screen.features.border_danger.warn_style");
        y = drawEnumRow(g, left, right, y, mouseX, mouseY, BorderWarningStyle.values(),
                FeaturesConfig.borderWarningStyle, FeaturesConfig::setBorderWarningStyle, BorderWarningStyle::langKey);
        // Colour rows and the text button appear only while warnings are shown.
        if (FeaturesConfig.borderShowWarning) {
            y = drawSectionLabel(g, left, y + 1, "screen.features.border_danger.warn_colors");
            y = drawColorRow(g, left, y, mouseX, mouseY, "screen.features.border_danger.warn_colors.approach",
                    FeaturesConfig.borderWarnColorApproachA, FeaturesConfig.borderWarnColorApproachB,
                    FeaturesConfig::setBorderWarnColorApproachA, FeaturesConfig::setBorderWarnColorApproachB);
            y = drawColorRow(g, left, y, mouseX, mouseY, "screen.features.border_danger.warn_colors.danger",
                    FeaturesConfig.borderWarnColorDangerA, FeaturesConfig.borderWarnColorDangerB,
                    FeaturesConfig::setBorderWarnColorDangerA, FeaturesConfig::setBorderWarnColorDangerB);
            // Opens BorderWarningTextScreen with this screen as its parent.
            y = drawActionButton(g, left, right, y, mouseX, mouseY, "screen.features.border_danger.warn_text.button",
                    () -> {
                        if (f_96541_ != null) {
                            f_96541_.m_91152_(new BorderWarningTextScreen(this));
                        }
                    });
        }

        // Barrier visual
        y = drawSectionLabel(g, left, y + SECTION_GAP, "screen.features.border_danger.barrier");
        // The texture reloads only when switching to CUSTOM with an existing file. Layout is
        // always rebuilt, because CUSTOM adds the drop zone and the three-button footer.
        y = drawEnumRow(g, left, right, y, mouseX, mouseY, BorderBarrierVisual.values(),
                FeaturesConfig.borderBarrierVisual, visual -> {
                    FeaturesConfig.setBorderBarrierVisual(visual);
                    if (visual == BorderBarrierVisual.CUSTOM && CustomBarrierTexture.hasFile()) {
                        CustomBarrierTexture.reload();
                    }
                    rebuildKeepingScroll();
                }, BorderBarrierVisual::langKey);
        // The label is inverted: the ".off" key shows while the hide flag is true, so the text
        // describes the vanilla tint, not the flag.
        y = drawToggleRow(g, left, y, mouseX, mouseY, FeaturesConfig.borderHideVanillaRedTint,
                () -> FeaturesConfig.setBorderHideVanillaRedTint(!FeaturesConfig.borderHideVanillaRedTint),
                FeaturesConfig.borderHideVanillaRedTint ? "screen.features.border_danger.vanilla_red.off"
                        : "screen.features.border_danger.vanilla_red.on");
        y = drawSectionLabel(g, left, y + SECTION_GAP, "screen.features.border_danger.fx");
        // This is the last block, so the returned y is not needed.
        drawFxToggles(g, left, right, y, mouseX, mouseY);

        // The number boxes live in the scrolled content: render them only while visible.
        renderDistanceBoxes(g, mouseX, mouseY, partialTick);

        // Pairs with m_280588_ above. The scrollbar, drop zone and buttons after this line draw
        // outside the scissored region.
        g.m_280618_();

        // Scrollbar.
        if (maxScroll > 0) {
            int trackH = panelBottom - panelTop - 8;
            // The thumb shrinks as the range grows, to at least 12 px: trackH 180 with maxScroll
            // 60 gives 32400 / 240 = 135.
            int thumbH = Math.max(12, trackH * trackH / (trackH + maxScroll));
            // Thumb travel is trackH - thumbH, scaled by scroll: in the example, scroll 60 puts
            // the thumb 45 px down the track.
            int thumbY = panelTop + 4 + (trackH - thumbH) * scroll / maxScroll;
            g.m_280509_(panelR - 5, panelTop + 4, panelR - 3, panelBottom - 4, 0xFF2A2A32);
            g.m_280509_(panelR - 5, thumbY, panelR - 3, thumbY + thumbH, ACCENT);
        }

        // ---- full-width drop zone (CUSTOM barrier), below the content panel ----
        if (FeaturesConfig.borderBarrierVisual == BorderBarrierVisual.CUSTOM) {
            // Also registers the zone's own click target.
            drawDropZone(g, mouseX, mouseY);
        }

        // Buttons render outside the panel scissor. Distance fields are skipped here
        // because renderDistanceBoxes already draws them after visibility/bounds are synced.
        for (GuiEventListener child : m_6702_()) {
            if (child instanceof EditBox) continue;
            if (child instanceof AbstractWidget widget) {
                widget.m_88315_(g, mouseX, mouseY, partialTick);
            }
        }
    }

    private void renderDistanceBoxes(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawn while the scissor is still active, so partly visible boxes are clipped at the
        // panel edge.
        if (dangerBox.f_93624_) dangerBox.m_88315_(g, mouseX, mouseY, partialTick);
        if (visualBox.f_93624_) visualBox.m_88315_(g, mouseX, mouseY, partialTick);
        if (approachBox.f_93624_) approachBox.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Full-width drop zone under the panel with a texture preview and the storage path. */
    private void drawDropZone(GuiGraphics g, int mouseX, int mouseY) {
        // The drop zone uses half-open bounds, like the other hit tests.
        boolean hover = mouseX >= dropL && mouseX < dropR && mouseY >= dropT && mouseY < dropB;
        g.m_280509_(dropL, dropT, dropR, dropB, hover ? 0xFF1E2430 : 0xFF14181F);
        FeaturesScreen.drawGradientBorder(g, dropL, dropT, dropR - dropL, dropB - dropT,
                hover ? 0xFF7EB6D9 : ACCENT, 0xFF0A0A0E);

        int preview = 40;
        int px = dropL + 8;
        // The preview is vertically centred: (52 - 40) / 2 puts it 6 px below dropT.
        int py = dropT + (DROP_H - preview) / 2;
        g.m_280509_(px, py, px + preview, py + preview, 0xFF0A0A0E);
        if (CustomBarrierTexture.isReady()) {
            // Draws CustomBarrierTexture.ID inset 2 px, as a 36 px square.
            g.m_280411_(CustomBarrierTexture.ID, px + 2, py + 2, preview - 4, preview - 4, 0.0F, 0.0F, 64, 64, 64, 64);
        } else {
            // A "?" placeholder shows while no texture is ready.
            g.m_280137_(f_96547_, "?", px + preview / 2, py + preview / 2 - 4, 0x606068);
        }
        FeaturesScreen.drawGradientBorder(g, px, py, preview, preview, 0xFFE0E0E0, 0xFF404040);

        // Text starts 10 px right of the preview, in lines at dropT + 10, 24 and 36.
        int textX = px + preview + 10;
        g.m_280614_(f_96547_, Component.m_237115_("screen.features.border_danger.barrier.drop_title"), textX, dropT + 10, 0xF0F0F0, false);
        g.m_280614_(f_96547_, Component.m_237115_("screen.features.border_danger.barrier.drop_hint"), textX, dropT + 24, 0x9A9AA8, false);
        g.m_280614_(f_96547_, Component.m_237113_(CustomBarrierTexture.storageDir().toAbsolutePath().toString()), textX, dropT + 36, 0x606068, false);

        // Register the whole zone as a hit target that opens the storage folder; it lies below the
        // panel, so it counts for clicks outside it.
        hits.add(new Hit(dropL, dropT, dropR - dropL, DROP_H, CustomBarrierTexture::openStorageFolder, false));
    }

    // ---- controls ----

    private int drawDistanceRow(GuiGraphics g, int x, int y, String key) {
        // Draws only the label; the matching EditBox is positioned by syncBoxes.
        g.m_280614_(f_96547_, Component.m_237115_(key), x, y + 3, 0xC8C8D0, false);
        return y + ROW;
    }

    private int drawActionButton(GuiGraphics g, int left, int right, int y, int mx, int my, String labelKey, Runnable action) {
        // The button width is capped at 200 px, or the row width if that is narrower.
        int w = Math.min(200, right - left);
        drawChoice(g, left, y, w, CHOICE_H, Component.m_237115_(labelKey), false, mx, my);
        addHit(left, y, w, CHOICE_H, mx, my, action);
        return y + CHOICE_H + 4;
    }

    private int drawToggleRow(GuiGraphics g, int x, int y, int mx, int my, boolean on, Runnable toggle, String labelKey) {
        drawCheck(g, x, y + 3, on);
        g.m_280614_(f_96547_, Component.m_237115_(labelKey), x + CHECK + 5, y + 3, 0xE0E0E8, false);
        // The target spans from the checkbox to 10 px before the panel edge, at least 40 px wide.
        // ROW - 2 leaves a 2 px dead strip between stacked toggles.
        addHit(x, y, Math.max(40, panelR - 10 - x), ROW - 2, mx, my, toggle);
        return y + ROW;
    }

    private int drawColorRow(GuiGraphics g, int x, int y, int mx, int my, String labelKey,
                             int colorA, int colorB, IntConsumer setA, IntConsumer setB) {
        g.m_280614_(f_96547_, Component.m_237115_(labelKey), x, y + 3, 0xA0A0AA, false);
        // Swatches follow the label, but never closer than 70 px to the panel edge: x 30 with
        // panelR 380 gives min(150, 310) = 150.
        int swatchX = Math.min(x + 120, panelR - 70);
        drawSwatch(g, swatchX, y + 1, colorA, mx, my, Component.m_237115_(labelKey).getString() + " A", setA);
        drawSwatch(g, swatchX + 24, y + 1, colorB, mx, my, Component.m_237115_(labelKey).getString() + " B", setB);
        return y + ROW;
    }

    private void drawSwatch(GuiGraphics g, int x, int y, int color, int mx, int my, String title,
                            IntConsumer setter) {
        // The alpha byte is forced to opaque, so a colour stored without alpha still shows.
        g.m_280509_(x, y, x + 18, y + 12, 0xFF000000 | color);
        FeaturesScreen.drawGradientBorder(g, x, y, 18, 12, 0xFFE0E0E0, 0xFF404040);
        // The colour is captured at draw time as the picker's starting value; the picker reports
        // its result through setter.
        addHit(x, y, 18, 12, mx, my, () -> {
            if (f_96541_ != null) {
                f_96541_.m_91152_(new ColorPickerScreen(this, Component.m_237113_(title), color, setter));
            }
        });
    }

    private int drawSectionLabel(GuiGraphics g, int x, int y, String key) {
        g.m_280614_(f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
        // Section headings take 11 px.
        return y + 11;
    }

    private int drawModeRow(GuiGraphics g, int left, int right, int y, int mx, int my) {
        final int gap = 4;
        // Each mode button takes half the row minus the gap: 340 px gives 168 px each.
        int w = (right - left - gap) / 2;
        int x = left;
        for (BorderHarmMode mode : BorderHarmMode.values()) {
            boolean active = FeaturesConfig.borderHarmMode == mode;
            drawChoice(g, x, y, w, CHOICE_H, Component.m_237115_(mode.langKey()), active, mx, my);
            // Each lambda captures its own mode, so each button selects the mode it shows.
            addHit(x, y, w, CHOICE_H, mx, my, () -> FeaturesConfig.setBorderHarmMode(mode));
            x += w + gap;
        }
        return y + CHOICE_H + 4;
    }

    private int drawEffectToggles(GuiGraphics g, int left, int right, int y, int mx, int my) {
        // Two columns, filled left to right: index 3 lands in column 1, row 1, at y + 16.
        int colW = (right - left) / 2;
        int i = 0;
        int rowY = y;
        for (String key : BorderEffectOptions.ALL.keySet()) {
            int col = i % 2;
            int row = i / 2;
            int x = left + col * colW;
            int yy = y + row * ROW;
            // rowY tracks the bottom of the lowest row drawn; with no entries it stays at y.
            rowY = Math.max(rowY, yy + ROW);
            boolean on = FeaturesConfig.borderEffects.contains(key);
            drawCheck(g, x, yy + 3, on);
            g.m_280614_(f_96547_, Component.m_237115_("screen.features.border_danger.effect." + key), x + CHECK + 5, yy + 3,
                    on ? 0xF0F0F0 : 0x9A9AA8, false);
            addHit(x, yy, colW - 4, ROW - 2, mx, my, () -> FeaturesConfig.toggleBorderEffect(key));
            i++;
        }
        // Returns 2 px past the last row.
        return rowY + 2;
    }

    private int drawFxToggles(GuiGraphics g, int left, int right, int y, int mx, int my) {
        int colW = (right - left) / 2;
        int i = 0;
        int rowY = y;
        for (BorderZoneFx fx : BorderZoneFx.values()) {
            int col = i % 2;
            int row = i / 2;
            int x = left + col * colW;
            int yy = y + row * ROW;
            rowY = Math.max(rowY, yy + ROW);
            // The config set stores configKey strings, not enum constants.
            boolean on = FeaturesConfig.borderZoneFx.contains(fx.configKey());
            drawCheck(g, x, yy + 3, on);
            g.m_280614_(f_96547_, Component.m_237115_(fx.langKey()), x + CHECK + 5, yy + 3,
                    on ? 0xF0F0F0 : 0x9A9AA8, false);
            addHit(x, yy, colW - 4, ROW - 2, mx, my, () -> FeaturesConfig.toggleBorderZoneFx(fx.configKey()));
            i++;
        }
        return rowY + 2;
    }

    private <T extends Enum<T>> int drawEnumRow(GuiGraphics g, int left, int right, int y, int mx, int my,
                                                T[] values, T selected, Consumer<T> setter,
                                                Function<T, String> lang) {
        final int gap = 3;
        int count = values.length;
        // Equal widths share the row with 3 px gaps, at least 40 px each: 340 px over 4 values
        // gives (340 - 9) / 4 = 82.
        int w = Math.max(40, (right - left - gap * (count - 1)) / count);
        int x = left;
        for (T value : values) {
            boolean active = selected == value;
            drawChoice(g, x, y, w, CHOICE_H, Component.m_237115_(lang.apply(value)), active, mx, my);
            addHit(x, y, w, CHOICE_H, mx, my, () -> setter.accept(value));
            x += w + gap;
        }
        return y + CHOICE_H + 4;
    }

    private void drawChoice(GuiGraphics g, int x, int y, int w, int h, Component label, boolean active, int mx, int my) {
        // Hover also requires the cursor inside the panel, so rows scrolled under its edge do not
        // highlight.
        boolean hover = mx >= x && mx < x + w && my >= y && my < y + h && insidePanel(mx, my);
        g.m_280509_(x, y, x + w, y + h, active ? 0xFF3A2A1C : (hover ? 0xFF2A2A32 : 0xFF1A1A22));
        if (active) {
            // The active choice gets a 2 px accent underline along its bottom edge.
            g.m_280509_(x, y + h - 2, x + w, y + h, ACCENT);
        }
        // The label is centred horizontally; y + (h - 8) / 2 centres an 8 px line, which is 4 px
        // down in a 16 px box.
        g.m_280653_(f_96547_, label, x + w / 2, y + (h - 8) / 2, active ? 0xF0F0F0 : 0x9A9AA8);
    }

    private static void drawCheck(GuiGraphics g, int x, int y, boolean on) {
        // Perimeter brackets to keep everything inside the 1px outline.
        g.m_280509_(x, y, x + CHECK, y + 1, 0xFFE8E8F0);
        g.m_280509_(x, y + CHECK - 1, x + CHECK, y + CHECK, 0xFFE8E8F0);
        g.m_280509_(x, y, x + 1, y + CHECK, 0xFFE8E8F0);
        g.m_280509_(x + CHECK - 1, y, x + CHECK, y + CHECK, 0xFFE8E8F0);
        if (on) {
            // The fill is inset 2 px, a 5x5 square inside the 9 px outline.
            g.m_280509_(x + 2, y + 2, x + CHECK - 2, y + CHECK - 2, ACCENT);
        }
    }

    private boolean insidePanel(double mx, double my) {
        // Half-open bounds: panelR and panelBottom themselves count as outside.
        return mx >= panelL && mx < panelR && my >= panelTop && my < panelBottom;
    }

    private void addHit(int x, int y, int w, int h, int mx, int my, Runnable action) {
        // Every target added here is a panel target, live only for clicks inside the panel.
        hits.add(new Hit(x, y, w, h, action, true));
    }

    // ------------------------------------------------------------------ input

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is matched against hits; other buttons go straight to super.
        if (button == 0) {
            // Loops over a snapshot, so an action that refills hits (rebuildKeepingScroll re-runs
            // m_7856_) does not disturb the loop.
            for (Hit h : new ArrayList<>(hits)) {
                // Panel hits count only for clicks inside the panel, as content scrolls under its
                // edges; the drop zone below it takes its own.
                if ((!h.inPanel || insidePanel(mouseX, mouseY))
                        && mouseX >= h.x && mouseX < h.x + h.w && mouseY >= h.y && mouseY < h.y + h.h) {
                    // The action runs before the scroll range is re-measured, so the new range
                    // reflects its effect.
                    h.action.run();
                    // Toggling a collapsible section changes the content height: re-measure
                    // so the scroll range stays right.
                    maxScroll = Math.max(0, measureContentHeight() - Math.max(1, panelBottom - contentTop - 4));
                    scroll = Mth.m_14045_(scroll, 0, maxScroll);
                    // The first match consumes the click, so super never sees it.
                    return true;
                }
            }
        }
        // Clicks that miss every target reach the widgets added in m_7856_.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolls whenever there is a range, even with the cursor outside the panel.
        if (insidePanel(mouseX, mouseY) || maxScroll > 0) {
            // Any wheel delta becomes one 14 px step against its sign: scroll 30 with delta +1
            // becomes 16.
            scroll = Mth.m_14045_(scroll - (int) Math.signum(delta) * 14, 0, maxScroll);
            // Moves the boxes at once instead of waiting for the next frame.
            syncBoxes();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Ctrl+V pastes from the clipboard as the custom barrier texture.
        if (FeaturesConfig.borderBarrierVisual == BorderBarrierVisual.CUSTOM
                && Screen.m_96637_() && keyCode == 86) {
            CustomBarrierTexture.pasteFromClipboard();
            // Consumes the key so super does not handle it too.
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Pick up external changes to the custom barrier file while the screen is open.
        if (FeaturesConfig.borderBarrierVisual == BorderBarrierVisual.CUSTOM) {
            // Polled on each m_86600_ call, and only while the CUSTOM visual is selected.
            CustomBarrierTexture.pollExternalChanges();
        }
    }

    @Override
    public void m_7379_() {
        // Returns to the screen passed to the constructor.
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }

    /** Draws the shared settings backdrop. */
    @Override
    public void m_280273_(GuiGraphics g) {
        FeatureSettingsBackdrop.render(g, f_96543_, f_96544_);
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * The rectangle is in screen pixels. inPanel marks targets that also need the click inside the
     * panel.
     */
    private record Hit(int x, int y, int w, int h, Runnable action, boolean inPanel) {
    }

    /** Dark-styled push button. */
    private class DarkButton extends AbstractWidget {
        /**
         * Run from m_5716_.
         */
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mx, int my, float partialTick) {
            boolean hover = m_198029_();
            // Fill changes on hover; the border always uses ACCENT.
            g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, hover ? 0xFF2A3A38 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(g, m_252754_(), m_252907_(), f_93618_, f_93619_, ACCENT, 0xFF0A0A0E);
            // The label uses the outer screen's f_96547_ through the qualified this.
            g.m_280653_(BorderDangerSettingsScreen.this.f_96547_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2,
                    hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // Runs the action with no check of the passed coordinates.
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            // Passes the output to m_168802_ unchanged.
            m_168802_(output);
        }
    }
}
