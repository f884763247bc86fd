/*
 * Draws a settings screen with a sample debug-overlay preview on the left and a scrollable
 * checkbox panel on the right, where each overlay element, each category and the whole set can be
 * marked hidden in FeaturesConfig. Every frame rebuilds the hits list while drawing, and the
 * mouse-press handler scans that list, so clicks always act on the regions drawn last. Whether
 * toggles are allowed comes from F3Hide.canEdit, and it is recomputed after the admin lock is
 * flipped. measureContentHeight must advance y exactly as drawing does, or the scroll limit will
 * not match the drawn content.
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
import yblk.features.f3.F3Category;
import yblk.features.f3.F3Element;
import yblk.features.f3.F3Hide;

/** Checkbox panel for selecting which F3 debug overlay rows are hidden. */
public class F3HideSettingsScreen extends Screen {
    private static final int PANEL = 0xFF16161C; // Settings panel background.
    private static final int PREVIEW_BG = 0xE0101014; // Translucent preview panel background.
    private static final int ACCENT = 0xFF50A0E0; // Accent color.
    /**
     * Side length in pixels of the square checkbox drawn by drawCheck, also used to offset row
     * labels.
     */
    private static final int CHECK = 9;
    /**
     * Vertical step per checkbox row; both measureContentHeight and drawCheckRow rely on it, so
     * they must stay in sync.
     */
    private static final int ROW = 15;
    private static final int ACTION_H = 16;
    private static final int CATEGORY_H = 16;
    private static final int SETTINGS_W = 210;
    private static final int GAP = 8;
    private static final int PREVIEW_LINE = 9;

    private final Screen parent;
    /**
     * Clickable rectangles recorded during drawing; cleared at the start of each layout and each
     * frame so stale regions from a previous scroll offset never fire.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * scroll is the pixel offset of the settings content, kept within 0..maxScroll.
     */
    private int scroll, maxScroll;
    /**
     * Horizontal bounds of the two panels, written only by the layout method and read by drawing,
     * hover and hit tests.
     */
    private int settingsL, settingsR, previewL, previewR;
    private int panelTop, panelBottom, contentTop, contentH;
    /**
     * Cached permission result; rows and buttons register hits only while it is true.
     */
    private boolean canEdit;

    public F3HideSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.f3_hide"));
        this.parent = parent;
    }

    /**
     * Lays out both panels and the done button; also called again when the screen is resized,
     * which is why scroll is reclamped rather than reset.
     */
    @Override protected void m_7856_() {
        m_169413_();
        hits.clear();
        canEdit = F3Hide.canEdit(f_96541_ != null ? f_96541_.f_91074_ : null);

        int btnH = 18;
        int bottomPad = 6;
        int sidePad = 8;

        int usable = f_96543_ - sidePad * 2;
        // Settings width is two fifths of the usable width, clamped to 160..210; for example
        // usable 300 gives 120 and becomes 160, usable 600 gives 240 and becomes 210.
        int settingsW = Math.min(SETTINGS_W, Math.max(160, usable * 2 / 5));
        settingsR = f_96543_ - sidePad;
        settingsL = settingsR - settingsW;
        previewL = sidePad;
        previewR = settingsL - GAP;

        panelTop = 22;
        // Leaves room under the panels for the 18-pixel done button, its bottom padding and a
        // 6-pixel gap.
        panelBottom = f_96544_ - bottomPad - btnH - 6;
        contentTop = panelTop + 8;
        contentH = measureContentHeight();
        // Visible height is the space below contentTop minus 4, floored at 1; for example contentH
        // 400 with panelBottom 200 and contentTop 30 gives a visible height of 166 and a maxScroll
        // of 234.
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        scroll = Mth.m_14045_(scroll, 0, maxScroll);

        // The done button is centred under the settings column and its action returns to the
        // parent screen.
        m_142416_(new DarkButton(settingsL + (settingsW - 90) / 2, f_96544_ - bottomPad - btnH,
                90, btnH, Component.m_237115_("gui.done"), this::m_7379_));
    }

    /**
     * Mirrors every vertical advance made in the drawing method: locked notice, hint, bulk
     * buttons, category header plus its 6-pixel lead and 2-pixel trail, each row, the admin
     * section, and 6 pixels of bottom padding.
     */
    private int measureContentHeight() {
        int y = 0;
        if (!canEdit) y += 18;
        y += 12;
        y += ACTION_H + 6;
        for (F3Category category : F3Category.values()) {
            y += CATEGORY_H + 8;
            for (F3Element element : F3Element.values()) if (element.category() == category) y += ROW;
        }
        // Admin lock block: a 10-pixel gap, a 12-pixel section title and one checkbox row.
        if (canSeeAdminLock()) y += 10 + 12 + ROW;
        y += 6;
        return y;
    }

    /**
     * The admin lock row appears only when a local player exists and it passes m_20310_(2).
     */
    private boolean canSeeAdminLock() {
        return f_96541_ != null && f_96541_.f_91074_ != null && f_96541_.f_91074_.m_20310_(2);
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        hits.clear();
        // Height is recomputed each frame because canEdit and admin visibility can change between
        // layouts, which adds or removes rows.
        contentH = measureContentHeight();
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        scroll = Mth.m_14045_(scroll, 0, maxScroll);

        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 6, 0xF0F0F0);

        drawPreview(g);

        g.m_280509_(settingsL, panelTop, settingsR, panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(g, settingsL, panelTop, settingsR - settingsL, panelBottom - panelTop, ACCENT, 0xFF0A0A0E);

        // Clips the settings content to the panel interior so scrolled rows do not spill over the
        // border; the matching pop comes after the admin block.
        g.m_280588_(settingsL + 2, panelTop + 2, settingsR - 2, panelBottom - 2);
        int x = settingsL + 10;
        // Content is drawn shifted up by scroll, and each helper returns the y below what it drew.
        int y = contentTop - scroll;
        int right = settingsR - 10;

        if (!canEdit) {
            g.m_280614_(f_96547_, Component.m_237115_("screen.features.f3_hide.locked"), x, y, 0xE05050, false);
            y += 18;
        }
        g.m_280614_(f_96547_, Component.m_237115_("screen.features.f3_hide.hint"), x, y, 0x808088, false);
        y += 12;

        y = drawBulkActions(g, x, right, y, mouseX, mouseY);

        for (F3Category category : F3Category.values()) {
            y += 6;
            boolean allHidden = allHiddenIn(category);
            // The allHidden state decides both the header look and what clicking it does.
            y = drawCategoryToggle(g, x, right, y, mouseX, mouseY, category, allHidden);
            for (F3Element element : F3Element.values()) {
                if (element.category() != category) continue;
                boolean hidden = FeaturesConfig.isF3ElementHidden(element);
                // The lambda captures hidden as drawn, so a click sets the opposite of what the
                // user saw; canEdit is checked again when the action runs.
                y = drawCheckRow(g, x, y, mouseX, mouseY, hidden,
                        () -> { if (canEdit) FeaturesConfig.setF3ElementHidden(element, !hidden); },
                        element.langKey(), canEdit);
            }
        }
        if (canSeeAdminLock()) {
            y += 10;
            y = drawSection(g, x, y, "screen.features.f3_hide.admin");
            // Always interactive, even when editing is locked, so the lock can be turned off;
            // canEdit is then recomputed so the next frame reflects the new lock state.
            drawCheckRow(g, x, y, mouseX, mouseY, FeaturesConfig.f3HideAdminLocked,
                    () -> { FeaturesConfig.setF3HideAdminLocked(!FeaturesConfig.f3HideAdminLocked);
                            canEdit = F3Hide.canEdit(f_96541_ != null ? f_96541_.f_91074_ : null); },
                    FeaturesConfig.f3HideAdminLocked ? "screen.features.f3_hide.admin.on" : "screen.features.f3_hide.admin.off", true);
        }
        g.m_280618_();

        // Scrollbar is drawn only when content overflows, inside the panel's right margin.
        if (maxScroll > 0) {
            int trackH = panelBottom - panelTop - 8;
            // Thumb height is track height scaled by track over track plus overflow, at least 12;
            // for example trackH 170 and maxScroll 234 give 170*170/404 = 71.
            int thumbH = Math.max(12, trackH * trackH / (trackH + maxScroll));
            // Thumb moves linearly over the free track; with the numbers above it travels 99
            // pixels as scroll goes from 0 to 234.
            int thumbY = panelTop + 4 + (trackH - thumbH) * scroll / maxScroll;
            g.m_280509_(settingsR - 5, panelTop + 4, settingsR - 3, panelBottom - 4, 0xFF2A2A32);
            g.m_280509_(settingsR - 5, thumbY, settingsR - 3, thumbY + thumbH, ACCENT);
        }

        // Called last so the done button is drawn above both panels.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** Shows a sample F3 overlay in two columns; hidden rows are omitted. Lines are elided
     *  with ".." to fit their column. */
    private void drawPreview(GuiGraphics g) {
        // Skips the whole preview when less than 40 pixels remain left of the settings panel.
        if (previewR - previewL < 40) return;
        g.m_280509_(previewL, panelTop, previewR, panelBottom, PREVIEW_BG);
        FeaturesScreen.drawGradientBorder(g, previewL, panelTop, previewR - previewL, panelBottom - panelTop, 0xFF3A3A48, 0xFF0A0A0E);
        g.m_280614_(f_96547_, Component.m_237115_("screen.features.f3_hide.preview"), previewL + 8, panelTop + 6, 0x909098, false);

        int top = panelTop + 18;
        int bottom = panelBottom - 6;
        int leftX = previewL + 6;
        int rightEdge = previewR - 6;
        int midGap = 10;
        // Two equal columns with a 10-pixel gap, each at least 40 wide even if that overruns the
        // panel; the scissor below clips any overrun.
        int colW = Math.max(40, (rightEdge - leftX - midGap) / 2);
        int rightX = leftX + colW + midGap;

        g.m_280588_(previewL + 2, top, previewR - 2, bottom);

        int yL = top;
        // Hidden elements are skipped without advancing y, so the remaining lines close up.
        for (PreviewLine line : leftPreviewLines()) {
            if (FeaturesConfig.isF3ElementHidden(line.element)) continue;
            int color = line.dim ? 0xA0A0A8 : 0xE0E0E8;
            String text = truncate(line.text, colW);
            g.m_280056_(f_96547_, text, leftX, yL, color, false);
            yL += PREVIEW_LINE;
            // Stops once the line start passes the bottom; a partly cut last line is clipped by
            // the scissor.
            if (yL > bottom) break;
        }

        int yR = top;
        for (PreviewLine line : rightPreviewLines()) {
            if (FeaturesConfig.isF3ElementHidden(line.element)) continue;
            int color = line.dim ? 0xA0A0A8 : 0xE0E0E8;
            String text = truncate(line.text, colW);
            int tw = f_96547_.m_92895_(text);
            // Right-column lines are right-aligned to the column edge by subtracting their
            // measured width.
            g.m_280056_(f_96547_, text, rightX + colW - tw, yR, color, false);
            yR += PREVIEW_LINE;
            if (yR > bottom) break;
        }

        // Both cursors still at top means every sample line was skipped as hidden, so a
        // placeholder message is centred instead.
        if (yL == top && yR == top) {
            g.m_280653_(f_96547_, Component.m_237115_("screen.features.f3_hide.preview.empty"),
                    (previewL + previewR) / 2, (top + bottom) / 2 - 4, 0x606068);
        }
        g.m_280618_();
    }

    /** Truncates {@code text} to fit {@code maxWidth} pixels, adding ".." when clipped. */
    private String truncate(String text, int maxWidth) {
        // Text that already fits is returned unchanged.
        if (f_96547_.m_92895_(text) <= maxWidth) return text;
        String ellipsis = "..";
        int budget = maxWidth - f_96547_.m_92895_(ellipsis);
        // When even the ellipsis does not fit, only the ellipsis is returned.
        if (budget <= 0) return ellipsis;
        StringBuilder sb = new StringBuilder();
        // Adds characters one by one until the next one would exceed the budget, re-measuring the
        // whole prefix each time.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (f_96547_.m_92895_(sb.toString() + c) > budget) break;
            sb.append(c);
        }
        return sb.toString() + ellipsis;
    }

    /**
     * element ties a sample line to its hidden flag; dim selects the dimmer grey used for
     * secondary lines.
     */
    private record PreviewLine(F3Element element, String text, boolean dim) { }

    /** Sample rows for the left debug column. */
    private static List<PreviewLine> leftPreviewLines() {
        List<PreviewLine> lines = new ArrayList<>();
        lines.add(new PreviewLine(F3Element.VERSION, "Minecraft 1.20.1 (Modded)", false));
        lines.add(new PreviewLine(F3Element.FPS, "120 fps T: 20", false));
        lines.add(new PreviewLine(F3Element.COORDINATES, "XYZ: 128.5 / 72.0 / -256.3", false));
        lines.add(new PreviewLine(F3Element.COORDINATES, "Block: 128 72 -256", true));
        lines.add(new PreviewLine(F3Element.COORDINATES, "Chunk: 8 4 -16", true));
        lines.add(new PreviewLine(F3Element.COORDINATES, "Facing: north (Towards -Z)", true));
        lines.add(new PreviewLine(F3Element.LIGHT, "Client Light: 15 (15 sky, 0 block)", false));
        lines.add(new PreviewLine(F3Element.BIOME, "Biome: minecraft:plains", false));
        lines.add(new PreviewLine(F3Element.DIFFICULTY, "Local Difficulty: 2.25", false));
        lines.add(new PreviewLine(F3Element.DAY, "Day 42", false));
        lines.add(new PreviewLine(F3Element.ENTITIES, "E: 48/120", false));
        lines.add(new PreviewLine(F3Element.PARTICLES, "P: 12", false));
        lines.add(new PreviewLine(F3Element.SOUND, "Sounds: 8/247", false));
        lines.add(new PreviewLine(F3Element.HEIGHTMAP, "CH SH: 72 71", false));
        lines.add(new PreviewLine(F3Element.LOOKING_BLOCK, "Targeted Block: 128, 71, -255", false));
        lines.add(new PreviewLine(F3Element.LOOKING_BLOCK, "minecraft:grass_block", true));
        lines.add(new PreviewLine(F3Element.LOOKING_FLUID, "Targeted Fluid: none", false));
        lines.add(new PreviewLine(F3Element.TARGETED_ENTITY, "Targeted Entity: none", false));
        lines.add(new PreviewLine(F3Element.HELP, "Debug: Pie [shift]: debug charts", true));
        lines.add(new PreviewLine(F3Element.HELP, "For help: press F3 + Q", true));
        return lines;
    }

    /** Sample rows for the right debug column. */
    private static List<PreviewLine> rightPreviewLines() {
        List<PreviewLine> lines = new ArrayList<>();
        lines.add(new PreviewLine(F3Element.JAVA, "Java: 17.0.9 64bit", false));
        lines.add(new PreviewLine(F3Element.MEMORY, "Mem: 42% 1024/2048MB", false));
        lines.add(new PreviewLine(F3Element.MEMORY, "Allocated: 75% 1536MB", true));
        lines.add(new PreviewLine(F3Element.CPU, "CPU: 8x AMD Ryzen", false));
        lines.add(new PreviewLine(F3Element.DISPLAY, "Display: 1920x1080", false));
        lines.add(new PreviewLine(F3Element.GPU, "NVIDIA GeForce / GL 4.6", false));
        lines.add(new PreviewLine(F3Element.BLOCK_DETAILS, "minecraft:grass_block", false));
        lines.add(new PreviewLine(F3Element.BLOCK_DETAILS, "snowy: false", true));
        lines.add(new PreviewLine(F3Element.MISC_RIGHT, "Server: Integrated", true));
        return lines;
    }

    /**
     * Returns true when no element of the category is visible, including a category with no
     * elements at all.
     */
    private static boolean allHiddenIn(F3Category category) {
        for (F3Element element : F3Element.values()) {
            if (element.category() == category && !FeaturesConfig.isF3ElementHidden(element)) return false;
        }
        return true;
    }

    private int drawBulkActions(GuiGraphics g, int left, int right, int y, int mx, int my) {
        int gap = 4;
        // Two side-by-side buttons sharing the row, each at least 60 wide; a 190-pixel content
        // width gives 93 each.
        int w = Math.max(60, (right - left - gap) / 2);
        drawActionBtn(g, left, y, w, ACTION_H, mx, my,
                "screen.features.f3_hide.show_all", () -> { if (canEdit) FeaturesConfig.setAllF3ElementsHidden(false); });
        drawActionBtn(g, left + w + gap, y, w, ACTION_H, mx, my,
                "screen.features.f3_hide.hide_all", () -> { if (canEdit) FeaturesConfig.setAllF3ElementsHidden(true); });
        return y + ACTION_H + 6;
    }

    private void drawActionBtn(GuiGraphics g, int x, int y, int w, int h, int mx, int my,
                               String labelKey, Runnable action) {
        // Hover also requires the pointer to be inside the settings panel, so buttons scrolled
        // under the clipped edge do not highlight.
        boolean hover = canEdit && insideSettings(mx, my) && mx >= x && mx < x + w && my >= y && my < y + h;
        g.m_280509_(x, y, x + w, y + h, hover ? 0xFF2A3A48 : 0xFF1A1A22);
        if (hover) g.m_280509_(x, y + h - 2, x + w, y + h, ACCENT);
        int color = canEdit ? (hover ? 0xF0F0F0 : 0xC0C0C8) : 0x606068;
        g.m_280653_(f_96547_, Component.m_237115_(labelKey), x + w / 2, y + (h - 8) / 2, color);
        // When editing is locked no hit is recorded and a translucent dark overlay marks the
        // button as disabled.
        if (canEdit) hits.add(new Hit(x, y, w, h, action)); else g.m_280509_(x, y, x + w, y + h, 0x44000000);
    }

    private int drawCategoryToggle(GuiGraphics g, int left, int right, int y, int mx, int my,
                                   F3Category category, boolean allHidden) {
        int h = CATEGORY_H;
        int w = right - left;
        boolean hover = canEdit && insideSettings(mx, my) && mx >= left && mx < right && my >= y && my < y + h;
        // A fully hidden category gets a tinted fill and accent border regardless of hover.
        int fill = allHidden ? 0xFF243040 : (hover ? 0xFF22222C : 0xFF1A1A22);
        g.m_280509_(left, y, right, y + h, fill);
        int border = allHidden ? ACCENT : (hover ? 0xFF505068 : 0xFF2A2A36);
        g.m_280509_(left, y, right, y + 1, border); g.m_280509_(left, y + h - 1, right, y + h, border);
        g.m_280509_(left, y, left + 1, y + h, border); g.m_280509_(right - 1, y, right, y + h, border);
        int pip = allHidden ? ACCENT : 0xFF606070;
        g.m_280509_(left + 4, y + 4, left + 8, y + h - 4, pip);
        Component label = Component.m_237115_(category.langKey());
        int labelColor = canEdit ? (allHidden ? 0xF0F0F0 : 0xC8C8D0) : 0x606068;
        g.m_280614_(f_96547_, label, left + 12, y + (h - 8) / 2, labelColor, false);
        Component state = Component.m_237115_(allHidden ? "screen.features.f3_hide.category_hidden" : "screen.features.f3_hide.category_visible");
        int stateColor = allHidden ? ACCENT : 0x808088;
        int sw = f_96547_.m_92852_(state);
        g.m_280614_(f_96547_, state, right - 6 - sw, y + (h - 8) / 2, stateColor, false);
        // Clicking a fully hidden category shows all its elements; otherwise it hides all of them.
        if (canEdit) hits.add(new Hit(left, y, w, h, () -> FeaturesConfig.setF3CategoryHidden(category, !allHidden)));
        else g.m_280509_(left, y, right, y + h, 0x44000000);
        // Returns 2 pixels below the header, which with the 6-pixel lead before it makes the
        // CATEGORY_H + 8 counted in measureContentHeight.
        return y + h + 2;
    }

    private int drawSection(GuiGraphics g, int x, int y, String key) {
        g.m_280614_(f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
        return y + 12;
    }

    private int drawCheckRow(GuiGraphics g, int x, int y, int mx, int my, boolean on, Runnable action, String labelKey, boolean interactive) {
        int color = interactive ? (on ? 0xF0F0F0 : 0x9A9AA8) : 0x606068;
        drawCheck(g, x, y + 3, on);
        // Non-interactive rows get a dark overlay on the checkbox and no hit region.
        if (!interactive) g.m_280509_(x, y + 3, x + CHECK, y + 3 + CHECK, 0x66000000);
        g.m_280614_(f_96547_, Component.m_237115_(labelKey), x + CHECK + 6, y + 3, color, false);
        // The hit spans from the checkbox to the panel's inner right edge and is ROW - 2 tall,
        // leaving a 2-pixel gap between rows that does not respond.
        if (interactive) hits.add(new Hit(x, y, settingsR - 10 - x, ROW - 2, action));
        return y + ROW;
    }

    /**
     * Draws a one-pixel outline and, when on, an accent square inset by 2 pixels.
     */
    private static void drawCheck(GuiGraphics g, int x, int y, boolean on) {
        g.m_280509_(x, y, x + CHECK, y + 1, 0xFFE8E8F0);
        g.m_280509_(x, y + CHECK - 1, x + CHECK, y + CHECK, 0xFFE8E8F0);
        g.m_280509_(x, y, x + 1, y + CHECK, 0xFFE8E8F0);
        g.m_280509_(x + CHECK - 1, y, x + CHECK, y + CHECK, 0xFFE8E8F0);
        if (on) g.m_280509_(x + 2, y + 2, x + CHECK - 2, y + CHECK - 2, ACCENT);
    }

    /**
     * Uses the full panel bounds; hover checks and click and scroll handling all depend on it.
     */
    private boolean insideSettings(double mx, double my) {
        return mx >= settingsL && mx < settingsR && my >= panelTop && my < panelBottom;
    }

    /**
     * Only button 0 inside the settings panel is matched against hits; the first region containing
     * the point runs its action and consumes the event, otherwise the superclass handles it.
     */
    @Override public boolean m_6375_(double mx, double my, int button) {
        if (button == 0 && insideSettings(mx, my)) {
            for (Hit hit : hits) {
                if (mx >= hit.x && mx < hit.x + hit.w && my >= hit.y && my < hit.y + hit.h) {
                    hit.action.run();
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override public boolean m_6050_(double mx, double my, double delta) {
        if (maxScroll > 0 && insideSettings(mx, my)) {
            // Each notch moves a fixed 16 pixels; a positive delta lowers scroll, showing content
            // further up, and the result is clamped to 0..maxScroll.
            scroll = Mth.m_14045_(scroll - (int) Math.signum(delta) * 16, 0, maxScroll);
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    /**
     * Switches back to the screen that opened this one.
     */
    @Override public void m_7379_() { if (f_96541_ != null) f_96541_.m_91152_(parent); }

    /**
     * Replaces the default backdrop with FeatureSettingsBackdrop, which is given this screen's two
     * size fields.
     */
    @Override public void m_280273_(GuiGraphics graphics) { FeatureSettingsBackdrop.render(graphics, f_96543_, f_96544_); }

    @Override public boolean m_7043_() { return true; }

    /**
     * Rectangle in screen coordinates plus the action to run when it is clicked.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) { }

    /**
     * Flat button styled like the panels, reading the enclosing screen's font.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean hover = m_198029_();
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, hover ? 0xFF2A3A48 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(graphics, m_252754_(), m_252907_(), f_93618_, f_93619_, ACCENT, 0xFF0A0A0E);
            graphics.m_280653_(F3HideSettingsScreen.this.f_96547_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, hover ? 0xF0F0F0 : 0xC0C0C8);
        }
        /**
         * Runs the action directly, with no sound or extra checks.
         */
        @Override public void m_5716_(double mouseX, double mouseY) { action.run(); }
        @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
    }
}
