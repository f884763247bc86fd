/*
 * Shows a searchable, scrollable list of catalog items with a ban checkbox on each row and a
 * preview pane for the selected item. Every change sends the whole remover config to the server.
 * Setup (m_7856_) sizes the list and preview columns from the screen size and builds the search
 * box and buttons. refreshEntries re-filters the catalog and clamps the selection and scroll to
 * the new list. Drawing, clicking and scrolling all use the same listLeft/listTop/ROW_H geometry,
 * so setup must run before any of them. The ban buttons and row toggles exist only while canEdit
 * is true.
 */
package yblk.features.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import yblk.features.network.ItemRemoverConfigPacket;
import yblk.features.network.ModNetwork;
import yblk.features.remover.ItemRemover;
import yblk.features.remover.ItemRemoverCatalog;

public class ItemRemoverSettingsScreen extends Screen {
    private static final int PANEL = 0xFF16161C;
    private static final int ACCENT = 0xFFC96060;
    /**
     * Row height is shared by drawing, click hit-testing and maxScroll, so changing it changes how
     * many rows fit.
     */
    private static final int ROW_H = 22;
    private static final int LIST_PAD = 4;

    private static final int CHECK_SIZE = 10;
    private static final int CHECK_FRAME = 0xFFE8E8F0;
    private static final int CHECK_CROSS = 0xFFE05050;

    private final Screen parent;
    private String searchQuery = "";
    /**
     * The current filtered view: selectedIndex and scrollOffset index into this list, not into the
     * full catalog.
     */
    private List<ItemRemoverCatalog.Entry> entries = List.of();
    /**
     * Stays 0 when the list is empty, so every read of entries.get(selectedIndex) must first check
     * that the list is not empty.
     */
    private int selectedIndex;
    private int scrollOffset;

    private int listLeft;
    private int listTop;
    private int listWidth;
    private int listHeight;
    private int previewLeft;
    private int previewRight;
    private EditBox searchBox;
    /**
     * Computed once per setup run and not checked again while the screen is open.
     */
    private boolean canEdit;

    public ItemRemoverSettingsScreen(Screen parent) {
        super(Component.m_237115_("screen.features.item_remover"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        canEdit = ItemRemover.canEdit(f_96541_ != null ? f_96541_.f_91074_ : null);

        int contentTop = 36;
        int contentBottom = f_96544_ - 36;
        listLeft = 16;
        listTop = contentTop + 28;
        // Example: width 400 gives min(280, 180) = 180; width 800 gives the cap of 280.
        listWidth = Math.min(280, f_96543_ / 2 - 20);
        // Example: height 300 gives contentBottom 264 and listTop 64, so listHeight is 200, which
        // fits 9 rows of 22.
        listHeight = contentBottom - listTop;

        previewLeft = listLeft + listWidth + 16;
        previewRight = f_96543_ - 16;

        searchBox = new EditBox(f_96547_, listLeft, contentTop, listWidth, 18,
            Component.m_237115_("screen.features.item_remover.search"));
        searchBox.m_94199_(64);
        // Filling the box from searchQuery keeps the filter text when setup runs again on the same
        // screen.
        searchBox.m_94144_(searchQuery);
        searchBox.m_257771_(Component.m_237115_("screen.features.item_remover.search"));
        // A new query resets selection and scroll to the top before refiltering, so the first
        // match becomes selected.
        searchBox.m_94151_(value -> {
            searchQuery = value == null ? "" : value;
            selectedIndex = 0;
            scrollOffset = 0;
            refreshEntries();
        });
        m_142416_(searchBox);

        int previewW = previewRight - previewLeft;
        int gap = 6;
        // Two buttons share the preview width around the gap; for example, previewW 200 gives (200
        // - 6) / 2 = 97 each.
        int btnW = (previewW - gap) / 2;
        if (canEdit) {
            m_142416_(new DarkButton(previewLeft, contentTop, btnW, 20,
                Component.m_237115_("screen.features.item_remover.allow_all"), () -> {
                    // Acts on entries, the filtered view, so an active search limits allow all and
                    // ban all to the matching items.
                    ItemRemoverCatalog.setAllBanned(entries, false);
                    push();
                }));
            m_142416_(new DarkButton(previewLeft + btnW + gap, contentTop, btnW, 20,
                Component.m_237115_("screen.features.item_remover.ban_all"), () -> {
                    ItemRemoverCatalog.setAllBanned(entries, true);
                    push();
                }));
        }

        m_142416_(new DarkButton(f_96543_ / 2 - 50, f_96544_ - 28, 100, 20,
            Component.m_237115_("gui.done"), this::m_7379_));

        // Must come after listHeight is set, because the scroll clamp in refreshEntries calls
        // maxScroll.
        refreshEntries();
    }

    private void refreshEntries() {
        entries = ItemRemoverCatalog.filtered(searchQuery);
        // With an empty list the range collapses to 0..0, so selectedIndex becomes 0.
        selectedIndex = Mth.m_14045_(selectedIndex, 0, Math.max(0, entries.size() - 1));
        scrollOffset = Mth.m_14045_(scrollOffset, 0, maxScroll());
    }

    private int maxScroll() {
        // At least one row counts as visible even in a very short list. Example: 30 entries with 9
        // visible rows gives a maximum offset of 21.
        int visible = Math.max(1, listHeight / ROW_H);
        return Math.max(0, entries.size() - visible);
    }

    /**
     * Sends a snapshot of the whole current config, not just the single change, and runs only
     * after the catalog has been updated.
     */
    private void push() {
        if (canEdit) {
            ModNetwork.sendToServer(ItemRemoverConfigPacket.current());
        }
    }

    /**
     * Draws the frame as four 1-pixel edges. With CHECK_SIZE 10, the cross runs i from 2 to 7,
     * giving 6 pixels on each diagonal.
     */
    private static void drawCheckBox(GuiGraphics graphics, int x, int y, boolean banned) {
        graphics.m_280509_(x, y, x + CHECK_SIZE, y + 1, CHECK_FRAME);
        graphics.m_280509_(x, y + CHECK_SIZE - 1, x + CHECK_SIZE, y + CHECK_SIZE, CHECK_FRAME);
        graphics.m_280509_(x, y, x + 1, y + CHECK_SIZE, CHECK_FRAME);
        graphics.m_280509_(x + CHECK_SIZE - 1, y, x + CHECK_SIZE, y + CHECK_SIZE, CHECK_FRAME);

        if (banned) {
            // Diagonal cross drawn pixel by pixel
            for (int i = 2; i < CHECK_SIZE - 2; i++) {
                graphics.m_280509_(x + i, y + i, x + i + 1, y + i + 1, CHECK_CROSS);
                graphics.m_280509_(x + CHECK_SIZE - 1 - i, y + i, x + CHECK_SIZE - i, y + i + 1, CHECK_CROSS);
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xF0F0F0);
        if (!canEdit) {
            graphics.m_280653_(f_96547_, Component.m_237115_("screen.features.item_remover.locked"),
                f_96543_ / 2, 24, 0xE05050);
        }

        graphics.m_280509_(listLeft - 2, listTop - 2, listLeft + listWidth + 2, listTop + listHeight + 2, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, listLeft - 2, listTop - 2, listWidth + 4, listHeight + 4,
            ACCENT, 0xFF0A0A0E);

        // Draws at most as many rows as fit, starting at scrollOffset, and stops early at the end
        // of the list.
        int visible = Math.max(1, listHeight / ROW_H);
        for (int i = 0; i < visible; i++) {
            int index = scrollOffset + i;
            if (index >= entries.size()) {
                break;
            }
            ItemRemoverCatalog.Entry entry = entries.get(index);
            int rowY = listTop + i * ROW_H;
            boolean selected = index == selectedIndex;
            boolean hovered = mouseX >= listLeft && mouseX < listLeft + listWidth
                && mouseY >= rowY && mouseY < rowY + ROW_H;

            if (selected) {
                graphics.m_280509_(listLeft, rowY, listLeft + listWidth, rowY + ROW_H, 0xFF3A2A2A);
            } else if (hovered) {
                graphics.m_280509_(listLeft, rowY, listLeft + listWidth, rowY + ROW_H, 0xFF1E1E26);
            }

            int checkX = listLeft + LIST_PAD;
            // Centers the box vertically in the row: (22 - 10) / 2 = 6 pixels down.
            int checkY = rowY + (ROW_H - CHECK_SIZE) / 2;
            drawCheckBox(graphics, checkX, checkY, entry.isBanned());

            // The 16-pixel item icon sits 4 pixels right of the box, and the name starts 18 pixels
            // after the icon's left edge.
            int iconX = checkX + CHECK_SIZE + 4;
            graphics.m_280480_(entry.stack(), iconX, rowY + 3);
            graphics.m_280614_(f_96547_, entry.stack().m_41786_(),
                iconX + 18, rowY + 7, selected ? 0xF0F0F0 : 0xB8B8C0, false);
        }

        graphics.m_280509_(previewLeft, listTop - 2, previewRight, listTop + listHeight + 2, PANEL);
        FeaturesScreen.drawGradientBorder(graphics, previewLeft, listTop - 2,
            previewRight - previewLeft, listHeight + 4, ACCENT, 0xFF0A0A0E);

        if (!entries.isEmpty()) {
            // Safe to index because refreshEntries clamps selectedIndex to the list bounds.
            ItemRemoverCatalog.Entry selected = entries.get(selectedIndex);
            int cx = (previewLeft + previewRight) / 2;
            graphics.m_280168_().m_85836_();
            // Translating to cx - 16 and then scaling by 2 turns the 16-pixel icon into a 32-pixel
            // icon centered on cx. The pop afterwards restores the pose for later drawing.
            graphics.m_280168_().m_252880_(cx - 16, listTop + 36, 0);
            graphics.m_280168_().m_85841_(2.0f, 2.0f, 1.0f);
            graphics.m_280480_(selected.stack(), 0, 0);
            graphics.m_280168_().m_85849_();

            graphics.m_280653_(f_96547_, selected.stack().m_41786_(), cx, listTop + 80, 0xF0F0F0);
            graphics.m_280137_(f_96547_, selected.id().toString(), cx, listTop + 94, 0x808088);

            String statusKey = selected.isBanned() ? "screen.features.item_remover.banned" : "screen.features.item_remover.allowed";
            int statusColor = selected.isBanned() ? ACCENT : 0xFF4EC9B0;
            graphics.m_280653_(f_96547_, Component.m_237115_(statusKey), cx, listTop + 110, statusColor);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only left clicks on an editable screen reach the list; anything else goes to the base
        // handler, which serves the search box and buttons.
        if (button == 0 && canEdit) {
            if (mouseX >= listLeft && mouseX < listLeft + listWidth
                && mouseY >= listTop && mouseY < listTop + listHeight) {
                // Rows are found by integer division: a click 50 pixels below listTop with row
                // height 22 lands in row 2. The strip below the last drawn row holds no row.
                int row = (int) ((mouseY - listTop) / ROW_H);
                int index = scrollOffset + row;
                // Blocks the strip below the last full row. Example: with listHeight 200, rows 0
                // to 8 are drawn, so a click 199 pixels down gives row 9 and is ignored.
                if (row < Math.max(1, listHeight / ROW_H) && index >= 0 && index < entries.size()) {
                    ItemRemoverCatalog.Entry entry = entries.get(index);
                    int checkX = listLeft + LIST_PAD;
                    int rowY = listTop + row * ROW_H;
                    int checkY = rowY + (ROW_H - CHECK_SIZE) / 2;
                    // The checkbox hit area reaches 2 pixels left of and above the box, and 4
                    // pixels past its right and bottom edges.
                    boolean onCheck = mouseX >= checkX - 2 && mouseX < checkX + CHECK_SIZE + 4
                        && mouseY >= checkY - 2 && mouseY < checkY + CHECK_SIZE + 4;
                    // Clicking the checkbox or an already selected row toggles the ban
                    if (onCheck || index == selectedIndex) {
                        ItemRemoverCatalog.setBanned(entry.id(), !entry.isBanned());
                        push();
                    }
                    // Selection moves only after the toggle check, so the first click on a row
                    // selects it and a second click toggles it.
                    selectedIndex = index;
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (mouseX >= listLeft && mouseX < listLeft + listWidth
            && mouseY >= listTop && mouseY < listTop + listHeight) {
            // Each scroll event moves exactly one row whatever the size of delta, because only its
            // sign is used. A positive delta scrolls toward the top.
            scrollOffset = Mth.m_14045_(scrollOffset - (int) Math.signum(delta), 0, maxScroll());
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        FeatureSettingsBackdrop.render(guiGraphics, f_96543_, f_96544_);
    }

    @Override
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * A custom-drawn button whose click runs the given action. Its hover fill and text brighten
     * while the mouse is over it.
     */
    private class DarkButton extends AbstractWidget {
        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean hover = m_198029_();
            guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
                hover ? 0xFF3A2A2A : 0xFF1A1A22);
            FeaturesScreen.drawGradientBorder(guiGraphics, m_252754_(), m_252907_(), f_93618_, f_93619_, ACCENT, 0xFF0A0A0E);
            // Centers the text vertically assuming an 8-pixel line; for example, height 20 gives
            // an offset of 6.
            guiGraphics.m_280653_(ItemRemoverSettingsScreen.this.f_96547_, m_6035_(), m_252754_() + f_93618_ / 2,
                m_252907_() + (f_93619_ - 8) / 2, hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        @Override
        public void m_5716_(double mouseX, double mouseY) {
            action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            m_168802_(narrationElementOutput);
        }
    }
}
