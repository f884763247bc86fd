/*
 * Client-side drawing over the player inventory screen: it paints over locked empty storage slots
 * and draws a backdrop behind unlocked side slots. renderOverlay finds the owning player from the
 * menu's slots, turns the unlocked count into a centre-slot limit, and then paints each wing.
 * Nothing is drawn unless SlotCalculator is active and the menu is an InventoryMenu.
 */
package yblk.features.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class InventoryRevampGui {

    private static final ResourceLocation INV_TEX = new ResourceLocation("textures/gui/container/inventory.png");

    private static final int PANEL = 0xFFC6C6C6;

    private InventoryRevampGui() {}

    public static void renderOverlay(AbstractContainerScreen<?> screen, GuiGraphics graphics) {
        if (!SlotCalculator.isActive()) {
            return;
        }
        AbstractContainerMenu menu = screen.m_6262_();
        if (!(menu instanceof InventoryMenu)) {
            return;
        }

        // The player is taken from the first slot backed by an Inventory; if there is no such
        // slot, nothing is drawn.
        Player player = null;
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ instanceof Inventory inv) {
                player = inv.f_35978_;
                break;
            }
        }
        if (player == null) {
            return;
        }

        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();

        int unlocked = InventoryRevampEvents.clientUnlocked(player);
        int center = SlotCalculator.unlockedCenter(unlocked);

        // Cover locked, empty main-storage slots with the panel color
        for (Slot slot : menu.f_38839_) {
            if (SideInventorySlot.isSideSlot(slot)) {
                continue;
            }
            if (!(slot.f_40218_ instanceof Inventory)) {
                continue;
            }
            int invIndex = slot.m_150661_();
            // Only inventory indices 9 to 35 are main storage; the hotbar (0 to 8) and every other
            // slot are left alone.
            if (invIndex < 9 || invIndex >= 36) {
                continue;
            }
            int storageIdx = invIndex - 9;
            // The fill runs from (x-1, y-1) to (x+17, y+17), an 18-pixel cell around the slot.
            // Locked slots that still hold an item are not covered, so the kept item stays
            // visible.
            if (storageIdx >= center && slot.m_7993_().m_41619_()) {
                graphics.m_280509_(left + slot.f_40220_ - 1, top + slot.f_40221_ - 1, left + slot.f_40220_ + 17, top + slot.f_40221_ + 17, PANEL);
            }
        }

        // Both wings are drawn after the centre pass.
        paintWing(screen, graphics, true);
        paintWing(screen, graphics, false);
    }

    /**
     * Two passes over the menu's slots. The first finds the bounding box of the unlocked side
     * slots in this wing and fills it once with PANEL. The second draws an 18x18 region of INV_TEX
     * at texture offset 7,83 behind each of those slots. Example: unlocked slots at x offsets 0,
     * 18 and 36 give minX = left-1 and maxX = left+53.
     */
    private static void paintWing(AbstractContainerScreen<?> screen, GuiGraphics graphics, boolean rightWing) {
        int left = screen.getGuiLeft();
        int top = screen.getGuiTop();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        boolean any = false;

        // Buffer indices 0-8 form the right wing, 9-17 the left wing
        for (Slot slot : screen.m_6262_().f_38839_) {
            if (slot instanceof SideInventorySlot side && side.isUnlocked()) {
                boolean isRight = side.getBufferIndex() < 9;
                if (isRight != rightWing) {
                    continue;
                }
                any = true;
                int sx = left + slot.f_40220_;
                int sy = top + slot.f_40221_;
                minX = Math.min(minX, sx - 1);
                minY = Math.min(minY, sy - 1);
                maxX = Math.max(maxX, sx + 17);
                maxY = Math.max(maxY, sy + 17);
            }
        }

        // With no unlocked slot in this wing the bounds are still at their MAX/MIN sentinels, so
        // the fill is skipped.
        if (!any) {
            return;
        }

        graphics.m_280509_(minX, minY, maxX, maxY, PANEL);

        for (Slot slot : screen.m_6262_().f_38839_) {
            if (slot instanceof SideInventorySlot side && side.isUnlocked()) {
                boolean isRight = side.getBufferIndex() < 9;
                if (isRight != rightWing) {
                    continue;
                }
                graphics.m_280218_(INV_TEX, left + slot.f_40220_ - 1, top + slot.f_40221_ - 1, 7, 83, 18, 18);
            }
        }
    }
}
