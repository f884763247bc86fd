/*
 * Answers whether a slot is locked for the inventory revamp. Side slots are judged by their own
 * unlock state, and main-storage slots by SlotCalculator.unlockedCenter. These answers are built
 * from clientUnlocked rather than the server cache.
 */
package yblk.features.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

import yblk.features.config.FeaturesConfig;

public final class LockedSlots {

    private LockedSlots() {}

    /**
     * Side slots, slots not backed by an Inventory, an inactive feature and indices outside 9 to
     * 35 all count as unlocked. Example: if unlockedCenter returns 20, inventory index 29 (storage
     * 20) is locked and index 28 is not.
     */
    public static boolean isCenterLocked(Slot slot) {
        if (SideInventorySlot.isSideSlot(slot)) {
            return false;
        }
        if (!(slot.f_40218_ instanceof Inventory inv)) {
            return false;
        }
        if (!SlotCalculator.isActive()) {
            return false;
        }
        int invSlot = slot.m_150661_();
        if (invSlot < 9 || invSlot >= 36) {
            return false;
        }
        int unlocked = InventoryRevampEvents.clientUnlocked(inv.f_35978_);
        return (invSlot - 9) >= SlotCalculator.unlockedCenter(unlocked);
    }

    /**
     * Unlike centre slots, every side slot counts as locked while the feature is inactive.
     */
    public static boolean isSideLocked(SideInventorySlot slot) {
        if (!SlotCalculator.isActive()) {
            return true;
        }
        return !slot.isUnlocked();
    }

    /**
     * A locked item is shown only when the keep-items option is on and the slot is not empty; the
     * lock type then decides, as in isInteractionLocked.
     */
    public static boolean showLockedItem(Slot slot) {
        if (!FeaturesConfig.keepItemsWhenSlotsShrink || slot.m_7993_().m_41619_()) {
            return false;
        }
        if (slot instanceof SideInventorySlot side) {
            return isSideLocked(side);
        }
        return isCenterLocked(slot);
    }

    public static boolean isInteractionLocked(Slot slot) {
        if (slot instanceof SideInventorySlot side) {
            return isSideLocked(side);
        }
        return isCenterLocked(slot);
    }

    public static int unlockedFor(Player player) {
        return InventoryRevampEvents.clientUnlocked(player);
    }
}
