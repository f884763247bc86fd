/*
 * Adds the 18 side slots to a menu at most once, laying them out as two 3x3 wings level with the
 * first main-storage row.
 */
package yblk.features.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import yblk.features.mixin.AbstractContainerMenuAccessor;

public final class SideSlotInstaller {

    private SideSlotInstaller() {}

    public static void ensureSideSlots(AbstractContainerMenu menu, Inventory inventory, Player player) {
        if (menu == null || inventory == null || player == null) {
            return;
        }
        // Any existing side slot means the install already happened, so repeated calls add
        // nothing.
        for (Slot slot : menu.f_38839_) {
            if (SideInventorySlot.isSideSlot(slot)) {
                return;
            }
        }

        // Align the wings with the first main-storage row
        int gridY = SlotLayout.GRID_ORIGIN_Y;
        // If no slot shows inventory index 9 of this inventory, the wings fall back to
        // SlotLayout.GRID_ORIGIN_Y.
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ == inventory && slot.m_150661_() == 9) {
                gridY = slot.f_40221_;
                break;
            }
        }

        AbstractContainerMenuAccessor accessor = (AbstractContainerMenuAccessor) menu;
        ExtraInventory extra = ExtraInventoryCapability.get(player);

        // Row is i / 3 and column is i % 3, so buffer 4 sits at RIGHT_WING_ORIGIN_X + 18, gridY +
        // 18.
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int col = i % 3;
            accessor.features$addSlot(new SideInventorySlot(player, extra.getHandler(), i, SlotLayout.RIGHT_WING_ORIGIN_X + col * 18, gridY + row * 18));
        }

        // Columns are mirrored with 2 - i % 3, so buffer 9 (i = 0) sits in column 2 and the left
        // wing fills from its right edge.
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int col = 2 - (i % 3);
            int buffer = 9 + i;
            accessor.features$addSlot(new SideInventorySlot(player, extra.getHandler(), buffer, SlotLayout.LEFT_WING_ORIGIN_X + col * 18, gridY + row * 18));
        }
    }
}
