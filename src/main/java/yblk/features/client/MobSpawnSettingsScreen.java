/*
 * Shows a two-panel screen for choosing which mob types may spawn: a filtered, scrollable list
 * with check boxes on the left and a live model preview on the right. Layout runs first and places
 * the tab row, search box, bulk and mode buttons; every change of tab or search text then goes
 * through refreshEntries, which rebuilds `entries`, clamps the selection and scroll, and recreates
 * the preview. Rendering and mouse handling share `entries`, `selectedIndex`, `scrollOffset` and
 * the list bounds. Block state lives in MobSpawnCatalog and FeaturesConfig, so the screen holds no
 * copy of it and reads it fresh on each frame.
 */
package yblk.features.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

import yblk.features.config.FeaturesConfig;
import yblk.features.spawn.MobSpawnCatalog;

public class MobSpawnSettingsScreen extends Screen {
    private static final int PANEL = 0xFF16161C;
    private static final int ACCENT = 0xFF4EC9B0;
    private static final int ROW_H = 22;
    private static final int LIST_PAD = 4;
    private static final int CHECK_SIZE = 10;
    private static final int CHECK_FRAME = 0xFFE8E8F0;
    private static final int CHECK_CROSS = 0xFFE05050;
    private final Screen parent;
    /**
     * Kept across re-layouts together with `searchQuery`, so a resize keeps the chosen tab and the
     * typed filter.
     */
    private MobSpawnCatalog.MobTab tab = MobSpawnCatalog.MobTab.ALL;
    private String searchQuery = "";
    /**
     * The tab- and search-filtered view that the list, preview, clicks and bulk buttons all index
     * into; `selectedIndex` is kept within its bounds by refreshEntries.
     */
    private List<MobSpawnCatalog.Entry> entries = List.of();
    private int selectedIndex;
    private int scrollOffset;
    private int listLeft;
    private int listTop;
    private int listWidth;
    private int listHeight;

    private int previewLeft;
    private int previewRight;
    private int previewX;
    private int previewY;
    /**
     * At most one preview entity is held; each place that replaces or drops it first calls
     * m_146870_ on the old one.
     */
    private LivingEntity previewEntity;
    private EditBox searchBox;

    private final List<TabButton> tabButtons = new ArrayList<>();

    public MobSpawnSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.mob_spawn"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        // Cleared before the buttons are rebuilt, so repeated layouts don't collect stale tab
        // buttons.
        this.tabButtons.clear();

        int contentTop = 36;
        int contentBottom = this.f_96544_ - 36;
        this.listLeft = 16;
        // The 52 pixels between contentTop and the list hold the 20-high tab row and the 18-high
        // search box placed at contentTop + 26.
        this.listTop = contentTop + 52;
        // Capped at 260 and at half the width minus 20, so a 400-wide screen gives a 180-wide
        // list.
        this.listWidth = Math.min(260, this.f_96543_ / 2 - 20);
        this.listHeight = contentBottom - this.listTop;

        this.previewLeft = this.listLeft + this.listWidth + 16;
        this.previewRight = this.f_96543_ - 16;
        this.previewX = (this.previewLeft + this.previewRight) / 2;
        // The model is anchored 36 pixels above the bottom of the preview panel.
        this.previewY = this.listTop + this.listHeight - 36;

        int tabX = this.listLeft;
        MobSpawnCatalog.MobTab[] tabs = MobSpawnCatalog.MobTab.values();
        int tabGap = 4;
        int[] ideal = {40, 88, 78, 88};
        int idealSum = 0;
        for (int w : ideal) {
            idealSum += w;
        }
        // Widths are shared out in proportion to `ideal`. With four tabs and a 260-wide list, the
        // budget is 260 - 12 = 248 and the factor is 248/294, which gives 34, 74 and 66; the last
        // tab takes 248 - 174 = 74, so the row spans exactly 260.
        int tabsBudget = Math.max(80, this.listWidth - tabGap * (tabs.length - 1));
        int used = 0;
        for (int i = 0; i < tabs.length; i++) {
            // the last tab takes whatever width is left so the row fills the list width
            int tw = i == tabs.length - 1
                    ? Math.max(28, tabsBudget - used)
                    : Math.max(28, Math.round(ideal[i] * (tabsBudget / (float) idealSum)));
            used += tw;
            TabButton btn = new TabButton(tabX, contentTop, tw, 20, tabs[i]);
            this.tabButtons.add(btn);
            this.m_142416_(btn);
            tabX += tw + tabGap;
        }

        this.searchBox = new EditBox(this.f_96547_, this.listLeft, contentTop + 26, this.listWidth, 18,
                Component.m_237115_("screen.features.mob_spawn.search"));
        this.searchBox.m_94199_(64);
        // The saved query is written back before the responder is attached, so restoring it does
        // not reset the selection or scroll.
        this.searchBox.m_94144_(this.searchQuery);
        this.searchBox.m_257771_(Component.m_237115_("screen.features.mob_spawn.search"));
        this.searchBox.m_94202_(0xE0E0E8);
        this.searchBox.m_94205_(0x808088);
        this.searchBox.m_94151_(value -> {
            // Any edit jumps back to the first match at the top of the list.
            this.searchQuery = value == null ? "" : value;
            this.selectedIndex = 0;
            this.scrollOffset = 0;
            this.refreshEntries();
        });
        this.m_142416_(this.searchBox);

        int previewW = this.previewRight - this.previewLeft;
        int gap = 6;
        int btnW = (previewW - gap) / 2;
        int row2Y = contentTop + 24;
        this.m_142416_(new DarkButton(this.previewLeft, contentTop, btnW, 20,
                Component.m_237115_("screen.features.mob_spawn.enable_all"),
                () -> {
                    // Both bulk buttons act on the current filtered `entries`, so only the rows of
                    // the active tab and search are changed.
                    MobSpawnCatalog.setAllBlocked(this.entries, false);
                }));
        this.m_142416_(new DarkButton(this.previewLeft + btnW + gap, contentTop, btnW, 20,
                Component.m_237115_("screen.features.mob_spawn.disable_all"),
                () -> {
                    MobSpawnCatalog.setAllBlocked(this.entries, true);
                }));
        // Paired radio-style buttons; the one whose value equals
        // FeaturesConfig.mobSpawnBlockAllSources is drawn as active.
        this.m_142416_(new ModeButton(this.previewLeft, row2Y, btnW, 20, false));
        this.m_142416_(new ModeButton(this.previewLeft + btnW + gap, row2Y, btnW, 20, true));

        // The Done button runs m_7379_, which releases the preview and returns to `parent`.
        this.m_142416_(new DarkButton(this.f_96543_ / 2 - 50, this.f_96544_ - 28, 100, 20,
                Component.m_237115_("gui.done"), this::m_7379_));

        this.refreshEntries();
    }

    /**
     * Builds the visible list from the active tab, then keeps the rows that
     * CatalogSearch.matchesEntity accepts for the query. A blank query keeps the tab's list as it
     * is.
     */
    private void refreshEntries() {
        List<MobSpawnCatalog.Entry> base = MobSpawnCatalog.filtered(this.tab);
        if (this.searchQuery == null || this.searchQuery.isBlank()) {
            this.entries = base;
        } else {
            List<MobSpawnCatalog.Entry> filtered = new ArrayList<>();
            for (MobSpawnCatalog.Entry entry : base) {
                if (CatalogSearch.matchesEntity(entry.type(), entry.id(), this.searchQuery)) {
                    filtered.add(entry);
                }
            }
            this.entries = filtered;
        }
        // On an empty list both bounds are 0, so the index stays 0 while every reader checks
        // isEmpty before calling get.
        this.selectedIndex = Mth.m_14045_(this.selectedIndex, 0, Math.max(0, this.entries.size() - 1));
        this.scrollOffset = Mth.m_14045_(this.scrollOffset, 0, maxScroll());
        this.rebuildPreview();
    }

    /**
     * Counts whole rows only: a 176-high list shows 176/22 = 8 rows, so 20 entries allow offsets 0
     * to 12. At least one row is assumed even when the list is very short.
     */
    private int maxScroll() {
        int visible = Math.max(1, this.listHeight / ROW_H);
        return Math.max(0, this.entries.size() - visible);
    }

    private void rebuildPreview() {
        if (this.previewEntity != null) {
            this.previewEntity.m_146870_();
            this.previewEntity = null;
        }
        // No preview is built without the client or its f_91073_, or when nothing is listed; the
        // old one has already been dropped at this point.
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null || this.entries.isEmpty()) {
            return;
        }
        MobSpawnCatalog.Entry entry = this.entries.get(this.selectedIndex);
        Entity created = entry.type().m_20615_(this.f_96541_.f_91073_);
        // Entity types that don't create a LivingEntity leave the preview empty, and only the name
        // and status are drawn.
        if (created instanceof LivingEntity living) {
            this.previewEntity = living;
            // All three rotation fields are set to 180 so body, yaw and head agree when the model
            // is first drawn.
            this.previewEntity.f_20883_ = 180.0F;
            this.previewEntity.m_146922_(180.0F);
            this.previewEntity.f_20885_ = 180.0F;
        }
    }

    /**
     * Draws a 10x10 frame as four 1-pixel edges. A blocked entry adds two diagonals from offset 2
     * to 7, which leaves a one-pixel gap inside the frame.
     */
    private static void drawCheckBox(GuiGraphics graphics, int x, int y, boolean blocked) {
        graphics.m_280509_(x, y, x + CHECK_SIZE, y + 1, CHECK_FRAME);
        graphics.m_280509_(x, y + CHECK_SIZE - 1, x + CHECK_SIZE, y + CHECK_SIZE, CHECK_FRAME);
        graphics.m_280509_(x, y, x + 1, y + CHECK_SIZE, CHECK_FRAME);
        graphics.m_280509_(x + CHECK_SIZE - 1, y, x + CHECK_SIZE, y + CHECK_SIZE, CHECK_FRAME);
        if (blocked) {
            for (int i = 2; i < CHECK_SIZE - 2; i++) {
                graphics.m_280509_(x + i, y + i, x + i + 1, y + i + 1, CHECK_CROSS);
                graphics.m_280509_(x + CHECK_SIZE - 1 - i, y + i, x + CHECK_SIZE - i, y + i + 1, CHECK_CROSS);
            }
        }
    }

    /**
     * Fits the model's larger dimension into 88% of the smaller side of the panel. For example, an
     * 84.48 target and a model 2.0 high give 42, which lies within 40..140; sizes below 0.35 count
     * as 0.35 so tiny models stop at 140 instead of growing without limit.
     */
    private int previewScale(LivingEntity entity) {
        float maxDim = Math.max(entity.m_20205_(), entity.m_20206_());
        int panelW = this.previewRight - this.previewLeft - 24;
        int panelH = this.listHeight - 80;
        float target = Math.min(panelW, panelH) * 0.88F;
        int scale = Mth.m_14045_((int) (target / Math.max(0.35F, maxDim)), 40, 140);
        // oversized models still overflow the panel at the clamped minimum, so shrink them further
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id != null) {
            String path = id.m_135815_();
            if ("ender_dragon".equals(path)) {
                scale = Math.round(scale * 0.32F);
            } else if ("elder_guardian".equals(path)) {
                scale = Math.round(scale * 0.48F);
            }
        }
        // A floor of 18 keeps shrunken models visible, so 40 * 0.32 = 12.8 rounds to 13 and is
        // raised to 18.
        return Math.max(18, scale);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xF0F0F0);

        graphics.m_280509_(this.listLeft - 2, this.listTop - 2, this.listLeft + this.listWidth + 2, this.listTop + this.listHeight + 2, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, this.listLeft - 2, this.listTop - 2, this.listWidth + 4, this.listHeight + 4, ACCENT, 0xFF0A0A0E);

        // Only the rows inside the window starting at `scrollOffset` are drawn, and drawing stops
        // early at the end of `entries`.
        int visible = Math.max(1, this.listHeight / ROW_H);
        for (int i = 0; i < visible; i++) {
            int index = this.scrollOffset + i;
            if (index >= this.entries.size()) {
                break;
            }
            MobSpawnCatalog.Entry entry = this.entries.get(index);
            int rowY = this.listTop + i * ROW_H;
            boolean selected = index == this.selectedIndex;
            boolean hovered = mouseX >= this.listLeft && mouseX < this.listLeft + this.listWidth
                    && mouseY >= rowY && mouseY < rowY + ROW_H;

            // The selection fill takes precedence over the hover fill.
            if (selected) {
                graphics.m_280509_(this.listLeft, rowY, this.listLeft + this.listWidth, rowY + ROW_H, 0xFF2A3A38);
            } else if (hovered) {
                graphics.m_280509_(this.listLeft, rowY, this.listLeft + this.listWidth, rowY + ROW_H, 0xFF1E1E26);
            }

            int checkX = this.listLeft + LIST_PAD;
            // Centres the 10-pixel box in the 22-pixel row (offset 6), and the 8-pixel text sits
            // at offset 7.
            int checkY = rowY + (ROW_H - CHECK_SIZE) / 2;
            drawCheckBox(graphics, checkX, checkY, entry.isBlocked());

            Component name = entry.type().m_20676_();
            graphics.m_280614_(this.f_96547_, name, checkX + CHECK_SIZE + 6, rowY + (ROW_H - 8) / 2, selected ? 0xF0F0F0 : 0xB8B8C0, false);
        }

        graphics.m_280509_(this.previewLeft, this.listTop - 2, this.previewRight, this.listTop + this.listHeight + 2, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, this.previewLeft, this.listTop - 2, this.previewRight - this.previewLeft, this.listHeight + 4, ACCENT, 0xFF0A0A0E);

        if (!this.entries.isEmpty()) {
            MobSpawnCatalog.Entry selected = this.entries.get(this.selectedIndex);
            graphics.m_280653_(this.f_96547_, selected.type().m_20676_(), (this.previewLeft + this.previewRight) / 2, this.listTop + 10, 0xF0F0F0);
            String statusKey = selected.isAllowed() ? "screen.features.mob_spawn.allowed" : "screen.features.mob_spawn.blocked";
            int statusColor = selected.isAllowed() ? 0xFF4EC9B0 : 0xFFC96060;
            graphics.m_280653_(this.f_96547_, Component.m_237115_(statusKey), (this.previewLeft + this.previewRight) / 2, this.listTop + 24, statusColor);
        }

        // Widgets are drawn after the panels so they appear on top of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        if (this.previewEntity != null && !this.entries.isEmpty()) {
            int scale = previewScale(this.previewEntity);
            graphics.m_280168_().m_85836_();
            // Pushing the model 200 toward the viewer and enabling depth testing draws it over the
            // panels and widgets; the pose push and pop must stay paired.
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            RenderSystem.enableDepthTest();
            InventoryScreen.m_274545_(graphics, this.previewX, this.previewY, scale,
                    this.previewX - mouseX, this.previewY - 50 - mouseY, this.previewEntity);
            graphics.m_280168_().m_85849_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && mouseX >= this.listLeft && mouseX < this.listLeft + this.listWidth
                && mouseY >= this.listTop && mouseY < this.listTop + this.listHeight) {
            // Row inside the visible window. `scrollOffset` is added next to turn it into an index
            // in `entries`. The strip below the last drawn row holds no row.
            int row = (int) ((mouseY - this.listTop) / ROW_H);
            int index = this.scrollOffset + row;
            if (row < Math.max(1, this.listHeight / ROW_H) && index >= 0 && index < this.entries.size()) {
                int checkX = this.listLeft + LIST_PAD;
                int rowY = this.listTop + row * ROW_H;
                int checkY = rowY + (ROW_H - CHECK_SIZE) / 2;
                // The hit area extends the 10-pixel box by 2 pixels on the left and top and 4 on
                // the right and bottom, making a 16-pixel square that is easier to hit.
                boolean onCheck = mouseX >= checkX - 2 && mouseX < checkX + CHECK_SIZE + 4
                        && mouseY >= checkY - 2 && mouseY < checkY + CHECK_SIZE + 4;
                // A click on the box toggles the entry and selects it; a click elsewhere on an
                // unselected row only selects it.
                if (onCheck) {
                    MobSpawnCatalog.Entry entry = this.entries.get(index);
                    MobSpawnCatalog.setBlocked(entry.id(), !entry.isBlocked());
                    this.selectedIndex = index;
                    this.rebuildPreview();
                } else if (index != this.selectedIndex) {
                    this.selectedIndex = index;
                    this.rebuildPreview();
                } else {
                    // clicking an already selected row toggles it
                    MobSpawnCatalog.Entry entry = this.entries.get(index);
                    MobSpawnCatalog.setBlocked(entry.id(), !entry.isBlocked());
                }
                // Consuming the click here keeps the widgets below from handling the same click.
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX >= this.listLeft && mouseX < this.listLeft + this.listWidth
                && mouseY >= this.listTop && mouseY < this.listTop + this.listHeight) {
            // Each event moves exactly one row whatever the size of `delta`; a positive delta
            // scrolls toward the top. The result is clamped to 0..maxScroll().
            this.scrollOffset = Mth.m_14045_(this.scrollOffset - (int) Math.signum(delta), 0, maxScroll());
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7861_() {
        // Releases the preview entity before the superclass handling runs.
        if (this.previewEntity != null) {
            this.previewEntity.m_146870_();
            this.previewEntity = null;
        }
        super.m_7861_();
    }

    @Override
    public void m_7379_() {
        if (this.previewEntity != null) {
            this.previewEntity.m_146870_();
            this.previewEntity = null;
        }
        // Returning to `parent` needs the client reference; without it, only the preview is
        // released.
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
     * One button per MobTab; the screen's `tab` field decides which is highlighted.
     */
    private class TabButton extends AbstractWidget {
        private final MobSpawnCatalog.MobTab tabValue;

        private TabButton(int x, int y, int w, int h, MobSpawnCatalog.MobTab tabValue) {
            super(x, y, w, h, Component.m_237115_(tabValue.langKey()));
            this.tabValue = tabValue;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean active = MobSpawnSettingsScreen.this.tab == this.tabValue;
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    active ? 0xFF2A4A44 : 0xFF1A1A22);
            if (active) {
                // The active tab gets a 2-pixel accent strip along its bottom edge.
                graphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 2, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, ACCENT);
            }
            graphics.m_280653_(MobSpawnSettingsScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2, active ? 0xF0F0F0 : 0x9A9AA8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            MobSpawnSettingsScreen.this.tab = this.tabValue;
            // A new tab starts at its first row, because the old index and offset belong to a
            // different list.
            MobSpawnSettingsScreen.this.selectedIndex = 0;
            MobSpawnSettingsScreen.this.scrollOffset = 0;
            MobSpawnSettingsScreen.this.refreshEntries();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }
    }

    private class ModeButton extends AbstractWidget {
        private final boolean allSources;

        private ModeButton(int x, int y, int w, int h, boolean allSources) {
            super(x, y, w, h, Component.m_237115_(allSources
                    ? "screen.features.mob_spawn.mode.all"
                    : "screen.features.mob_spawn.mode.natural"));
            this.allSources = allSources;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean active = FeaturesConfig.mobSpawnBlockAllSources == this.allSources;
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    active ? 0xFF2A4A44 : 0xFF1A1A22);
            if (active) {
                graphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 2, this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, ACCENT);
            }
            graphics.m_280653_(MobSpawnSettingsScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2, active ? 0xF0F0F0 : 0x9A9AA8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            // Only writes the config; the highlight follows on the next frame because m_87963_
            // reads the config value.
            FeaturesConfig.setMobSpawnBlockAllSources(this.allSources);
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }
    }

    /**
     * Plain button with a hover fill and gradient border that runs the supplied action on click.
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
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_,
                    hover ? 0xFF2A3A38 : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(graphics, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, ACCENT, 0xFF0A0A0E);
            graphics.m_280653_(MobSpawnSettingsScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2, hover ? 0xF0F0F0 : 0xC0C0C8);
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
