/*
 * Builds a scrollable settings panel for the hide-names feature: a row of mode choices, an admin
 * lock checkbox shown only when HideNames.canSeeAdminLock allows, and, in MASKS mode, a sorted
 * list of item ids with add and remove controls. Layout is recomputed on every m_88315_ call from
 * FeaturesConfig. measureContentHeight and syncAddBox repeat the same vertical offsets the drawing
 * code uses, so the three must change together. Clickable areas are not widgets: each drawing
 * helper records a Hit rectangle with its action, and m_6375_ tests clicks against the list left
 * by the latest m_88315_ call. Changes go straight to FeaturesConfig through its setters.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.registries.ForgeRegistries;

import yblk.features.config.FeaturesConfig;
import yblk.features.names.HideNames;
import yblk.features.names.HideNamesMode;

/**
 * Settings for HideNames: mode selection, mask-items list + admin client lock.
 */
public class HideNamesSettingsScreen extends Screen {

    /**
     * Colours are ARGB; CHECK is the checkbox side, ROW the height of a checkbox or item row,
     * CHOICE_H the height of a mode button, and PANEL_W the widest the panel may be.
     */
    private static final int PANEL       = 0xFF16161C;
    private static final int ACCENT      = 0xFFE8E8F0;
    private static final int CHECK       = 9;
    private static final int ROW         = 15;
    private static final int CHOICE_H    = 18;
    private static final int PANEL_W     = 380;

    /**
     * Screen-space rectangle paired with the action m_6375_ runs when a left click lands inside
     * it.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}

    private final Screen              parent;
    /**
     * Rebuilt from scratch on each m_88315_ call, so it holds only the controls laid out on the
     * latest frame.
     */
    private final List<Hit>           hits = new ArrayList<>();
    private EditBox                   addBox;
    /**
     * Content offset in pixels, kept within 0..maxScroll; m_7856_ only clamps it and does not
     * reset it, so the position survives a re-run.
     */
    private int scroll;
    private int maxScroll;
    private int panelL, panelR, panelTop, panelBottom;
    private int contentTop, contentH;
    /**
     * Cached result of HideNames.canEditAdmin; it gates the add box, the add and remove buttons,
     * and tryAddItem.
     */
    private boolean canEditAdmin;

    public HideNamesSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.hide_names"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        // Hits from an earlier layout would point at old coordinates, so they are dropped before
        // the panel bounds change.
        hits.clear();
        canEditAdmin = HideNames.canEditAdmin(this.f_96541_ != null ? this.f_96541_.f_91074_ : null);

        final int btnH = 18;
        final int bottomPad = 6;
        // Panel width is PANEL_W capped at screen width minus 16, centred: at width 500 panelL is
        // 60 and panelR is 440; at width 300 panelL is (300 - 284) / 2 = 8.
        panelL = (this.f_96543_ - Math.min(PANEL_W, this.f_96543_ - 16)) / 2;
        panelR = this.f_96543_ - panelL;
        panelTop = 22;
        // Leaves room below the panel for the done button: 6 of padding, 18 of button height and a
        // 6-pixel gap.
        panelBottom = this.f_96544_ - bottomPad - btnH - 6;
        contentTop = panelTop + 8;

        // syncAddBox overwrites this position and width. The width leaves 54 pixels for the
        // 50-wide add button plus a gap, so a 380-wide panel gives 380 - 24 - 54 = 302.
        addBox = new EditBox(this.f_96547_, panelL + 12,
                0, Math.max(40, panelR - panelL - 24 - 54), 16,
                Component.m_237115_("screen.features.hide_names.add_hint"));
        addBox.m_94199_(128);
        addBox.m_257771_(Component.m_237115_("screen.features.hide_names.add_hint"));
        addBox.m_94186_(canEditAdmin);
        this.m_142416_(addBox);

        contentH = measureContentHeight();
        // Visible height is the panel interior below contentTop minus 4, at least 1. For example,
        // 301 pixels of content in a 200-pixel view gives maxScroll 101, while content that fits
        // gives 0.
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        scroll = Mth.m_14045_(scroll, 0, maxScroll);
        // Must run after scroll is clamped, because the box position depends on it.
        syncAddBox();

        // The done button returns to parent through m_7379_.
        this.m_142416_(new DarkButton(this.f_96543_ / 2 - 45, this.f_96544_ - bottomPad - btnH, 90, btnH,
                Component.m_237115_("gui.done"), this::m_7379_));
    }

    private boolean showMaskItems() {
        return FeaturesConfig.hideNamesMode == HideNamesMode.MASKS;
    }

    private boolean canSeeAdminLock() {
        return HideNames.canSeeAdminLock(this.f_96541_ != null ? this.f_96541_.f_91074_ : null);
    }

    /**
     * Mirrors the vertical advances made in m_88315_: 24 for the player heading and hint, and 36
     * for the mode heading and mode row (12 + 18 + 6). It adds 12 for the mode description and 20
     * + ROW for the admin block. For masks it adds 18 + 18 for the items heading and add row, then
     * one ROW per item, plus 8 of bottom padding.
     */
    private int measureContentHeight() {
        int y = 0;
        y += 24;          // intro paragraph
        y += 36;
        y += 12;
        if (canSeeAdminLock()) {
            y += 20;
            y += ROW;
        }
        if (showMaskItems()) {
            y += 18;
            y += 18;
            y += FeaturesConfig.hideNamesItems.size() * ROW;
        }
        y += 8;
        return y;
    }

    /**
     * Repeats the offsets of measureContentHeight up to the items heading, so the box lands on the
     * same y as the add button drawn in m_88315_. Outside MASKS mode, or for a player who cannot
     * edit, both flags are cleared and the box stays hidden.
     */
    private void syncAddBox() {
        if (!showMaskItems()) {
            addBox.f_93624_ = false;
            addBox.f_93623_ = false;
            return;
        }
        int y = contentTop - scroll;
        y += 24 + 36 + 12;
        if (canSeeAdminLock()) y += 20 + ROW;
        y += 18;
        addBox.m_252865_(panelL + 12);
        addBox.m_253211_(y);
        addBox.m_93674_(Math.max(40, panelR - panelL - 24 - 54));
        // Overlap test: a 16-high box at y counts as visible if any part of it lies between
        // panelTop + 2 and panelBottom - 2, so a partly scrolled box still shows.
        boolean visible = y + 16 > panelTop + 2 && y < panelBottom - 2;
        addBox.f_93624_ = visible && canEditAdmin;
        addBox.f_93623_ = visible && canEditAdmin;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Layout is redone each frame because a hit from the previous frame may have switched
        // mode, toggled the lock or changed the item list, and all of these alter content height.
        hits.clear();
        contentH = measureContentHeight();
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        scroll = Mth.m_14045_(scroll, 0, maxScroll);
        syncAddBox();

        this.m_280273_(g);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xF0F0F0);

        g.m_280509_(panelL, panelTop, panelR, panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(g, panelL, panelTop, panelR - panelL, panelBottom - panelTop, ACCENT, 0xFF0A0A0E);

        // The region passed here is the panel inset by 2, matching the bounds syncAddBox uses; y
        // starts at contentTop minus scroll, so content moves up as scroll grows.
        g.m_280588_(panelL + 2, panelTop + 2, panelR - 2, panelBottom - 2);
        int x = panelL + 12;
        int right = panelR - 12;
        int y = contentTop - scroll;

        y = drawSection(g, x, y, "screen.features.hide_names.player");
        g.m_280614_(this.f_96547_,
                Component.m_237115_("screen.features.hide_names.player.hint"),
                x, y, 0x808088, false);
        y += 12;

        y = drawSection(g, x, y, "screen.features.hide_names.mode");
        y = drawModeRow(g, x, right, y, mx, my);
        g.m_280614_(this.f_96547_,
                Component.m_237115_(FeaturesConfig.hideNamesMode.langKey() + ".desc"),
                x, y, 0x808088, false);
        y += 12;

        if (canSeeAdminLock()) {
            y += 8;
            y = drawSection(g, x, y, "screen.features.hide_names.admin");
            // Flipping the lock can change whether this player may edit, so canEditAdmin and
            // addBox are refreshed at once rather than waiting for m_7856_.
            y = drawCheckRow(g, x, y, mx, my, FeaturesConfig.hideNamesAdminLocked, () -> {
                FeaturesConfig.setHideNamesAdminLocked(!FeaturesConfig.hideNamesAdminLocked);
                canEditAdmin = HideNames.canEditAdmin(this.f_96541_.f_91074_);
                addBox.m_94186_(canEditAdmin);
            },
                    FeaturesConfig.hideNamesAdminLocked
                            ? "screen.features.hide_names.admin.on"
                            : "screen.features.hide_names.admin.off",
                    true);
        }

        if (showMaskItems()) {
            y += 6;
            y = drawSection(g, x, y, "screen.features.hide_names.items");
            // The add button shares this row with addBox, which syncAddBox places at the same
            // offset.
            int addY = y;
            y += 18;

            if (canEditAdmin) {
                int addBtnX = panelR - 12 - 50;
                boolean hover = mx >= addBtnX && mx < addBtnX + 50 && my >= addY && my < addY + 16
                        && insidePanel(mx, my);
                g.m_280509_(addBtnX, addY, addBtnX + 50, addY + 16,
                        hover ? 0xFF2A3A48 : 0xFF1A1A22);
                g.m_280653_(this.f_96547_, Component.m_237115_("screen.features.hide_names.add"),
                        addBtnX + 25, addY + 4, hover ? 0xF0F0F0 : 0xC0C0C8);
                hits.add(new Hit(addBtnX, addY, 50, 16, this::tryAddItem));
            }

            // Sorting a copy gives a case-insensitive display order without reordering the stored
            // list.
            List<String> items = new ArrayList<>(FeaturesConfig.hideNamesItems);
            items.sort(String::compareToIgnoreCase);
            for (String id : items) {
                y = drawItemRow(g, x, y, mx, my, id);
            }
        }

        // addBox is drawn here, inside the panel section, which is why the loop over children
        // below skips it.
        if (addBox != null && addBox.f_93624_) {
            addBox.m_88315_(g, mx, my, pt);
        }

        g.m_280618_();

        if (maxScroll > 0) {
            int trackH = panelBottom - panelTop - 8;
            // Thumb height shrinks as overflow grows, with a floor of 12. With trackH 200 and
            // maxScroll 100 it is 40000 / 300 = 133, and thumbY moves across the remaining 67
            // pixels in proportion to scroll.
            int thumbH = Math.max(12, trackH * trackH / (trackH + maxScroll));
            int thumbY = panelTop + 4 + (trackH - thumbH) * scroll / maxScroll;
            g.m_280509_(panelR - 5, panelTop + 4, panelR - 3, panelBottom - 4, 0xFF2A2A32);
            g.m_280509_(panelR - 5, thumbY, panelR - 3, thumbY + thumbH, 0xFFC0C0C8);
        }

        // Remaining children, here the done button, are drawn last, after the panel section.
        for (GuiEventListener child : this.m_6702_()) {
            if (child == addBox || !(child instanceof AbstractWidget w)) continue;
            w.m_88315_(g, mx, my, pt);
        }
    }

    /**
     * Splits the row evenly across all HideNamesMode values with 3-pixel gaps, each button at
     * least 36 wide; three values over 356 pixels would give (356 - 6) / 3 = 116 each. Clicking
     * only sets the mode, and the next frame's layout shows or hides the mask list.
     */
    private int drawModeRow(GuiGraphics g, int left, int right, int y, int mx, int my) {
        HideNamesMode[] values = HideNamesMode.values();
        int gap = 3;
        int w = Math.max(36, (right - left - gap * (values.length - 1)) / values.length);
        int x = left;
        for (HideNamesMode mode : values) {
            boolean active = FeaturesConfig.hideNamesMode == mode;
            boolean hover = insidePanel(mx, my) && mx >= x && mx < x + w
                    && my >= y && my < y + CHOICE_H;
            g.m_280509_(x, y, x + w, y + CHOICE_H,
                    active ? 0xFF2A3A48 : (hover ? 0xFF2A2A32 : 0xFF1A1A22));
            if (active) {
                g.m_280509_(x, y + CHOICE_H - 2, x + w, y + CHOICE_H, ACCENT);
            }
            g.m_280653_(this.f_96547_, Component.m_237115_(mode.langKey()),
                    x + w / 2, y + 5, active ? 0xF0F0F0 : 0x9A9AA8);
            // The lambda captures the loop's mode, so each button sets its own value.
            hits.add(new Hit(x, y, w, CHOICE_H, () -> FeaturesConfig.setHideNamesMode(mode)));
            x += w + gap;
        }
        return y + CHOICE_H + 6;
    }

    /**
     * Normalises the typed id before the lookup: " Diamond " becomes "minecraft:diamond", because
     * ids without a namespace get minecraft. Nothing is added unless the id parses and names a
     * registered item. The box is cleared only after a successful add, so a rejected entry stays
     * for correction.
     */
    private void tryAddItem() {
        if (!canEditAdmin || addBox == null) return;
        String raw = addBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (raw.isEmpty()) return;
        if (!raw.contains(":")) raw = "minecraft:" + raw;
        ResourceLocation loc = ResourceLocation.m_135820_(raw);
        if (loc == null || !ForgeRegistries.ITEMS.containsKey(loc)) return;
        FeaturesConfig.addHideNamesItem(loc.toString());
        addBox.m_94144_("");
    }

    /**
     * Draws the id and, for editors, a 44-wide remove button at the right edge; its hit is 4
     * pixels shorter than ROW, and clicking it removes the captured id from FeaturesConfig.
     */
    private int drawItemRow(GuiGraphics g, int x, int y, int mx, int my, String id) {
        g.m_280056_(this.f_96547_, id, x, y + 3, 0xC8C8D0, false);
        if (canEditAdmin) {
            int bx = panelR - 12 - 44;
            boolean hover = mx >= bx && mx < bx + 44 && my >= y && my < y + ROW - 2 && insidePanel(mx, my);
            g.m_280509_(bx, y + 1, bx + 44, y + ROW - 3,
                    hover ? 0xFF3A2020 : 0xFF1A1A22);
            g.m_280653_(this.f_96547_, Component.m_237115_("screen.features.hide_names.remove"),
                    bx + 22, y + 3, hover ? 0xF0F0F0 : 0xC07070);
            hits.add(new Hit(bx, y + 1, 44, ROW - 4, () -> FeaturesConfig.removeHideNamesItem(id)));
        }
        return y + ROW;
    }

    /**
     * Draws a heading and returns the y 12 pixels below it for the next element.
     */
    private int drawSection(GuiGraphics g, int x, int y, String key) {
        g.m_280614_(this.f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
        return y + 12;
    }

    /**
     * Centres a CHECK-sized box vertically in a ROW-high row. A non-interactive row is greyed,
     * gets a translucent overlay and records no hit. An interactive row's hit spans from x to the
     * panel's right padding, so clicking the label also toggles.
     */
    private int drawCheckRow(GuiGraphics g, int x, int y, int mx, int my,
                             boolean on, Runnable action, String labelKey, boolean interactive) {
        int color = interactive ? (on ? 0xF0F0F0 : 0x9A9AA8) : 0x606068;
        drawCheck(g, x, y + (ROW - CHECK) / 2, on);
        if (!interactive) {
            g.m_280509_(x, y + (ROW - CHECK) / 2, x + CHECK, y + (ROW - CHECK) / 2 + CHECK, 0x66000000);
        }
        g.m_280614_(this.f_96547_, Component.m_237115_(labelKey), x + CHECK + 6, y + (ROW - 8) / 2,
                color, false);
        if (interactive) {
            hits.add(new Hit(x, y, panelR - 12 - x, ROW - 2, action));
        }
        return y + ROW;
    }

    /**
     * Draws the four 1-pixel edges of a CHECK-sized square and, when on, fills it inset by 2,
     * giving a 5 by 5 centre for CHECK 9.
     */
    private static void drawCheck(GuiGraphics g, int x, int y, boolean on) {
        g.m_280509_(x, y, x + CHECK, y + 1, ACCENT);
        g.m_280509_(x, y + CHECK - 1, x + CHECK, y + CHECK, ACCENT);
        g.m_280509_(x, y, x + 1, y + CHECK, ACCENT);
        g.m_280509_(x + CHECK - 1, y, x + CHECK, y + CHECK, ACCENT);
        if (on) g.m_280509_(x + 2, y + 2, x + CHECK - 2, y + CHECK - 2, ACCENT);
    }

    /**
     * Half-open bounds, matching the hit test in m_6375_.
     */
    private boolean insidePanel(double mx, double my) {
        return mx >= panelL && mx < panelR && my >= panelTop && my < panelBottom;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only left clicks (button 0) inside the panel reach hits; the first hit containing the
        // point runs and consumes the click. Anything else, such as a click on the done button,
        // goes to the superclass.
        if (button == 0 && insidePanel(mx, my)) {
            for (Hit h : hits) {
                if (mx >= h.x && mx < h.x + h.w && my >= h.y && my < h.y + h.h) {
                    h.action.run();
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // Each wheel event moves 16 pixels whatever the size of delta, and a positive delta moves
        // content back toward the top; syncAddBox runs at once so the box does not lag a frame
        // behind.
        if (maxScroll > 0 && insidePanel(mx, my)) {
            scroll = Mth.m_14045_(scroll - (int) Math.signum(delta) * 16, 0, maxScroll);
            syncAddBox();
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // keyCode 257 while addBox.m_93696_() is true submits the same way as the add button; all
        // other keys go to the superclass.
        if (canEditAdmin && addBox != null && addBox.m_93696_() && keyCode == 257) {
            tryAddItem();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // Returns to the screen passed in as parent.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(parent);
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
     * Flat button in the panel's colours; its hover fill, border and centred label come from its
     * own bounds, and m_5716_ runs the stored action.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mx, int my, float pt) {
            boolean hover = this.m_198029_();
            graphics.m_280509_(this.m_252754_(), this.m_252907_(),
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    hover ? 0xFF2A2A32 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(graphics, this.m_252754_(), this.m_252907_(),
                    this.f_93618_, this.f_93619_, ACCENT, 0xFF0A0A0E);
            graphics.m_280653_(HideNamesSettingsScreen.this.f_96547_, this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2,
                    hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mx, double my) {
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }
    }
}
