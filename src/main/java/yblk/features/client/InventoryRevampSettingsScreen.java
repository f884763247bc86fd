/*
 * Shows a scrollable settings panel with one on/off option, an add-bar of two text boxes and an
 * Add button, a sorted list of stored bonus rows, and a reset button, all backed by static state
 * in FeaturesConfig. m_7856_ computes the panel bounds and creates the boxes and the Done button.
 * Each m_88315_ call re-measures the content, clamps the scroll, repositions the boxes and
 * rebuilds the hit list while drawing. m_6375_ then matches clicks against that list. Wheel input
 * changes the scroll, and Enter in either box submits the add-bar.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

/**
 * Settings for the inventory revamp feature: the keep-items option and the list of
 * items that grant bonus inventory slots. The panel scrolls with the mouse wheel when
 * its content is taller than the visible area.
 */
public class InventoryRevampSettingsScreen extends Screen {

    /**
     * ARGB colours with full alpha. ACCENT is also used for the checkbox fill, the scrollbar thumb
     * and the gradient borders.
     */
    private static final int PANEL       = 0xFF16161C;
    private static final int ACCENT      = 0xFF7EB6D9;

    /**
     * CHECK is the side of the checkbox square in pixels. ROW is the vertical step for the
     * checkbox row and each bonus row, and the hit heights are derived from it.
     */
    private static final int CHECK = 9;
    private static final int ROW   = 15;

    /**
     * Upper bound on panel width. Narrower windows get a panel 16 pixels narrower than the window
     * instead.
     */
    private static final int PANEL_W = 380;

    private final Screen parent;
    /**
     * Click rectangles rebuilt on every m_88315_ call, so they follow the current scroll and the
     * current bonus list. m_6375_ reads them in insertion order.
     */
    private final List<Hit> hits = new ArrayList<>();

    private EditBox itemBox;
    private EditBox slotsBox;

    /**
     * Pixel offset subtracted from every content y, kept between 0 and maxScroll.
     */
    private int scroll;
    private int maxScroll;
    private int panelL;
    private int panelR;
    private int panelTop;
    private int panelBottom;
    private int contentTop;
    private int contentH;

    public InventoryRevampSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.inventory_revamp"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // Clearing the children and hits first keeps repeated runs of this method from stacking
        // duplicate widgets or stale click areas.
        this.m_169413_();
        hits.clear();

        final int btnH    = 18;
        final int bottomPad = 6;

        // With f_96543_ at 500: min(380, 484) is 380, so panelL is 60 and panelR is 440. At 300:
        // min(380, 284) is 284, so panelL is 8 and panelR is 292.
        panelL = (this.f_96543_ - Math.min(PANEL_W, this.f_96543_ - 16)) / 2;
        panelR = this.f_96543_ - panelL;
        panelTop    = 22;
        // Leaves room below the panel for the Done button and its gaps, so panelBottom is f_96544_
        // minus 30.
        panelBottom = this.f_96544_ - bottomPad - btnH - 6;
        contentTop  = panelTop + 8;

        // The y of 0 is a placeholder; syncBoxes sets the real position.
        itemBox = new EditBox(this.f_96547_, panelL + 12, 0, 180, 16, Component.m_237119_());
        itemBox.m_94199_(128);
        itemBox.m_257771_(Component.m_237115_("screen.features.inventory_revamp.item_hint"));
        this.m_142416_(itemBox);

        slotsBox = new EditBox(this.f_96547_, panelL + 12, 0, 36, 16, Component.m_237119_());
        slotsBox.m_94199_(3);
        slotsBox.m_257771_(Component.m_237113_("slots"));
        // Only digits are accepted, so with the limit of 3 the text is empty or a number from 0 to
        // 999.
        slotsBox.m_94153_(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        this.m_142416_(slotsBox);

        contentH = measureContentHeight();
        // Content height is 121 + 15 per bonus. With 4 bonuses and f_96544_ at 200, the visible
        // height is 170 - 30 - 4 = 136, so maxScroll is 181 - 136 = 45.
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        scroll = Mth.m_14045_(scroll, 0, maxScroll);
        syncBoxes();

        this.m_142416_(new DarkButton(
                this.f_96543_ / 2 - 45, this.f_96544_ - bottomPad - btnH, 90, btnH,
                Component.m_237115_("gui.done"), this::m_7379_));
    }

    /**
     * Must add the same vertical steps that m_88315_ advances through; otherwise the scroll range
     * stops matching what is drawn. The 32 is the 8 gap plus the 12 section header plus the 12
     * hint.
     */
    private int measureContentHeight() {
        int y = 0;
        y += 12;                                  // hint
        y += 12 + ROW;                            // Options section + keep-items row
        y += 32;                                   // gap + Bonuses section + hint
        y += 18;                                   // Bonus add-bar
        y += FeaturesConfig.armorBonuses.size() * ROW;
        y += 8 + 16;                               // reset button
        y += 8;                                    // tail
        return y;
    }

    /**
     * Puts both boxes on the add-bar row at the current scroll. It widens the item box to fill the
     * space left by the slots box and the Add button, and hides and disables both boxes once their
     * row leaves the panel interior.
     */
    private void syncBoxes() {
        // mirrors render(): hint(12) + Options section(12) + keepItems row(15) + gap(8)
        // + Bonuses section header(12) + hint(12) then the add-bar row
        int y = contentTop - scroll + 12 + 12 + ROW + 8 + 12 + 12;
        itemBox.m_252865_(panelL + 12);
        itemBox.m_253211_(y);
        // For a 380-wide panel this is 380 - 122 = 258, and it never goes below 80 on narrow
        // panels.
        itemBox.m_93674_(Math.max(80, (panelR - panelL) - 12 - 36 - 8 - 54 - 12));
        slotsBox.m_252865_(itemBox.m_252754_() + itemBox.m_5711_() + 4);
        slotsBox.m_253211_(y);
        // The 16-pixel row counts as visible while any part of it overlaps the interior inset 2
        // pixels from the border.
        boolean visible = (y + 16) > (panelTop + 2) && y < (panelBottom - 2);
        itemBox.f_93624_ = visible;
        itemBox.f_93623_  = visible;
        slotsBox.f_93624_ = visible;
        slotsBox.f_93623_  = visible;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Recomputed every frame because clicks on Add, Remove or Reset change the bonus count
        // between frames.
        hits.clear();
        contentH = measureContentHeight();
        maxScroll = Math.max(0, contentH - Math.max(1, panelBottom - contentTop - 4));
        scroll = Mth.m_14045_(scroll, 0, maxScroll);
        syncBoxes();

        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 6, 0xF0F0F0);

        graphics.m_280509_(panelL, panelTop, panelR, panelBottom, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, panelL, panelTop, panelR - panelL, panelBottom - panelTop,
                ACCENT, 0xFF0A0A0E);
        // These bounds are the panel inset by 2, the same interior that syncBoxes tests for box
        // visibility.
        graphics.m_280588_(panelL + 2, panelTop + 2, panelR - 2, panelBottom - 2);

        int x = panelL + 12;
        int y = contentTop - scroll;

        // hint
        graphics.m_280614_(this.f_96547_,
                Component.m_237115_("screen.features.inventory_revamp.hint"),
                x, y, 0x808088, false);
        y += 12;

        // ===== Options =====
        y = drawSection(graphics, x, y, "screen.features.inventory_revamp.options");
        // The click toggles the stored flag, and the label key is picked from the flag's current
        // value.
        y = drawCheckRow(graphics, x, y, mouseX, mouseY,
                FeaturesConfig.keepItemsWhenSlotsShrink,
                () -> FeaturesConfig.setKeepItemsWhenSlotsShrink(!FeaturesConfig.keepItemsWhenSlotsShrink),
                FeaturesConfig.keepItemsWhenSlotsShrink
                        ? "screen.features.inventory_revamp.keep_items.on"
                        : "screen.features.inventory_revamp.keep_items.off");
        y += 8;

        // ===== Bonuses =====
        y = drawSection(graphics, x, y, "screen.features.inventory_revamp.bonuses");
        graphics.m_280614_(this.f_96547_,
                Component.m_237115_("screen.features.inventory_revamp.bonuses.hint"),
                x, y, 0x808088, false);
        y += 12;

        // add-bar: item text box | slots box | add button
        int addY = y;
        y += 18;
        // The Add button is 50 wide and right-aligned 12 pixels inside the panel edge.
        int addBtnX = panelR - 12 - 50;
        boolean addHover = mouseX >= addBtnX && mouseX < addBtnX + 50
                && mouseY >= addY && mouseY < addY + 16 && insidePanel(mouseX, mouseY);
        graphics.m_280509_(addBtnX, addY, addBtnX + 50, addY + 16, addHover ? 0xFF2A3A48 : 0xFF1A1A22);
        graphics.m_280653_(this.f_96547_,
                Component.m_237115_("screen.features.inventory_revamp.add"),
                addBtnX + 25, addY + 4, addHover ? 0xF0F0F0 : 0xC0C0C8);
        // The Add hit is registered before the bonus rows; m_6375_ runs only the first rectangle
        // that contains the click.
        hits.add(new Hit(addBtnX, addY, 50, 16, this::tryAddBonus));

        // stored bonus rows, alphabetical
        List<Map.Entry<ResourceLocation, Integer>> entries =
                new ArrayList<>(FeaturesConfig.armorBonuses.entrySet());
        // Sorting case-insensitively on the full id, namespace included, keeps row order stable
        // from frame to frame whatever order the map returns.
        entries.sort((a, b) -> a.getKey().toString().compareToIgnoreCase(b.getKey().toString()));
        for (Map.Entry<ResourceLocation, Integer> entry : entries) {
            y = drawBonusRow(graphics, x, y, mouseX, mouseY,
                    entry.getKey().toString(), entry.getValue());
        }

        // reset to defaults
        y += 8;
        int resetW = 120;
        boolean resetHover = mouseX >= x && mouseX < x + resetW
                && mouseY >= y && mouseY < y + 16 && insidePanel(mouseX, mouseY);
        graphics.m_280509_(x, y, x + resetW, y + 16, resetHover ? 0xFF3A2A20 : 0xFF1A1A22);
        graphics.m_280653_(this.f_96547_,
                Component.m_237115_("screen.features.inventory_revamp.reset"),
                x + resetW / 2, y + 4, resetHover ? 0xF0F0F0 : 0xC0A080);
        // Resetting replaces the bonus list, and the next frame re-measures and re-clamps the
        // scroll to match.
        hits.add(new Hit(x, y, resetW, 16, FeaturesConfig::resetArmorBonusesToDefault));

        // add-bar boxes
        if (itemBox.f_93624_) itemBox.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (slotsBox.f_93624_) slotsBox.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280618_();

        // scrollbar
        if (maxScroll > 0) {
            int trackH = (panelBottom - panelTop - 8);
            // With panelBottom 170 and maxScroll 45, trackH is 140 and the thumb is 19600 / 185 =
            // 105 tall. At scroll 45 it sits at 61 to 166, which is panelBottom - 4.
            int thumbH = Math.max(12, trackH * trackH / (trackH + maxScroll));
            int thumbY = panelTop + 4 + (trackH - thumbH) * scroll / maxScroll;
            graphics.m_280509_(panelR - 5, panelTop + 4, panelR - 3, panelBottom - 4, 0xFF2A2A32);
            graphics.m_280509_(panelR - 5, thumbY, panelR - 3, thumbY + thumbH, ACCENT);
        }

        // The two boxes were already drawn inside the panel; skipping them avoids drawing them a
        // second time outside the clipped area.
        for (GuiEventListener child : this.m_6702_()) {
            if (child == itemBox || child == slotsBox) continue;
            if (child instanceof AbstractWidget w) w.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    // ===== Add bonus =====

    private void tryAddBonus() {
        // Input is trimmed and lowercased, and a bare path gets the minecraft namespace, so
        // "Diamond_Helmet" becomes "minecraft:diamond_helmet".
        String raw = itemBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (raw.isEmpty()) return;
        if (!raw.contains(":")) raw = "minecraft:" + raw;
        // A null id or one missing from the item registry ends the add with nothing stored.
        ResourceLocation id = ResourceLocation.m_135820_(raw);
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) {
            // invalid or non-item — keep the text so the player can fix it
            return;
        }
        // An empty slots box means 1 slot.
        int slots = 1;
        try {
            String slotsRaw = slotsBox.m_94155_().trim();
            if (!slotsRaw.isEmpty()) slots = Integer.parseInt(slotsRaw);
        } catch (NumberFormatException ignored) {
            return; // bad slots value — leave both boxes' text so the player can fix it
        }
        // Both boxes are cleared only after a bonus is stored; every early return keeps the typed
        // text.
        FeaturesConfig.setArmorBonus(id.toString(), slots);
        itemBox.m_94144_("");
        slotsBox.m_94144_("");
    }

    // ===== Drawing helpers =====

    private int drawBonusRow(GuiGraphics g, int x, int y, int mx, int my, String id, int slots) {
        String label = id + "  +" + slots;
        g.m_280056_(this.f_96547_, label, x, y + 3, 0xC8C8D0, false);
        // The Remove button is 44 wide and right-aligned 12 pixels inside the panel edge. Its
        // 11-pixel fill runs from y + 1 to y + 12, matching the hit height of ROW - 4.
        int bx = panelR - 12 - 44;
        boolean hover = mx >= bx && mx < bx + 44 && my >= y && my < y + ROW - 2 && insidePanel(mx, my);
        g.m_280509_(bx, y + 1, bx + 44, y + ROW - 3, hover ? 0xFF3A2020 : 0xFF1A1A22);
        g.m_280653_(this.f_96547_,
                Component.m_237115_("screen.features.inventory_revamp.remove"),
                bx + 22, y + 3, hover ? 0xF0F0F0 : 0xC07070);
        // The lambda captures this row's id string, so removal is by that exact text.
        hits.add(new Hit(bx, y + 1, 44, ROW - 4, () -> FeaturesConfig.removeArmorBonus(id)));
        return y + ROW;
    }

    private int drawSection(GuiGraphics g, int x, int y, String key) {
        g.m_280614_(this.f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
        return y + 12;
    }

    private int drawCheckRow(GuiGraphics g, int x, int y, int mx, int my,
                             boolean on, Runnable action, String labelKey) {
        drawCheck(g, x, y + 3, on);
        g.m_280614_(this.f_96547_, Component.m_237115_(labelKey),
                x + CHECK + 6, y + 3, on ? 0xF0F0F0 : 0x9A9AA8, false);
        // The hit spans the whole row, from the checkbox to 12 pixels short of the right edge, so
        // clicking the label also toggles.
        hits.add(new Hit(x, y, panelR - 12 - x, ROW - 2, action));
        return y + ROW;
    }

    /**
     * Four 1-pixel edges outline a 9 by 9 square. When on, a 5 by 5 accent square fills the
     * inside, 2 pixels in from each edge.
     */
    private static void drawCheck(GuiGraphics g, int x, int y, boolean on) {
        g.m_280509_(x,               y,               x + CHECK,     y + 1,         0xFFE8E8F0);
        g.m_280509_(x,               y + CHECK - 1,   x + CHECK,     y + CHECK,     0xFFE8E8F0);
        g.m_280509_(x,               y,               x + 1,         y + CHECK,     0xFFE8E8F0);
        g.m_280509_(x + CHECK - 1,   y,               x + CHECK,     y + CHECK,     0xFFE8E8F0);
        if (on) g.m_280509_(x + 2, y + 2, x + CHECK - 2, y + CHECK - 2, ACCENT);
    }

    /**
     * Half-open bounds: the right and bottom edges count as outside.
     */
    private boolean insidePanel(double mx, double my) {
        return mx >= panelL && mx < panelR && my >= panelTop && my < panelBottom;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is matched. Requiring the pointer inside the panel stops scrolled-off
        // rectangles, which still sit in the hit list, from firing.
        if (button == 0 && insidePanel(mouseX, mouseY)) {
            for (Hit h : hits) {
                if (mouseX >= h.x && mouseX < h.x + h.w && mouseY >= h.y && mouseY < h.y + h.h) {
                    h.action.run();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (maxScroll > 0 && insidePanel(mouseX, mouseY)) {
            // Each notch moves 16 pixels, and a positive delta scrolls toward the top. syncBoxes
            // runs at once so the boxes move before the next frame.
            scroll = Mth.m_14045_(scroll - (int) Math.signum(delta) * 16, 0, maxScroll);
            syncBoxes();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter is consumed here so it doesn't also reach super, where the boxes would see it.
        if ((itemBox.m_93696_() || slotsBox.m_93696_()) && keyCode == 257 /* ENTER */) {
            tryAddBonus();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // Returns to parent through f_96541_ when that is set; the Done button routes here too.
        if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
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
     * A click rectangle in screen coordinates with the action it runs.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {}

    /**
     * A flat button that draws its own fill, border and centred label; it is used only for Done.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component msg, Runnable action) {
            super(x, y, w, h, msg);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
            boolean hover = this.m_198029_();
            // The fill colour switches on m_198029_, matching the hover colours of the panel's own
            // buttons.
            g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    hover ? 0xFF2A3A48 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(g, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_,
                    ACCENT, 0xFF0A0A0E);
            // Text is vertically centred by offsetting (height - 8) / 2, which gives 5 for the
            // 18-high Done button.
            g.m_280653_(InventoryRevampSettingsScreen.this.f_96547_, this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2,
                    hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // Runs the stored action directly, with no further check of button or position here.
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput out) {
            this.m_168802_(out);
        }
    }
}
