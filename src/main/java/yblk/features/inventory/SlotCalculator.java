package yblk.features.inventory;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import yblk.features.compat.CuriosInventoryBonus;
import yblk.features.config.FeaturesConfig;

/**
 * Armor/Curios slot arithmetic for the inventory revamp.
 *
 * Unlocked storage is not an additive column count; it is a raw bonus total that fills
 * columns in order: center first, then right, then left.
 */
public final class SlotCalculator {

    private SlotCalculator() {}

    /**
     * CENTER_STORAGE plus both side columns of SIDE_PER_COLUMN must equal MAX_STORAGE (27 + 9 + 9
     * = 45).
     */
    public static final int CENTER_STORAGE = 27;
    public static final int SIDE_STORAGE = 18;
    public static final int SIDE_PER_COLUMN = 9;
    public static final int MAX_STORAGE = 45;

    public static boolean isActive() {
        return FeaturesConfig.inventoryRevampEnabled;
    }

    /** Total unlocked storage 0-45 across all armor slots plus Curios. */
    public static int unlockedStorage(Player player) {
        // Returns the vanilla 27 rather than 0 when the feature is off or there is no player, so
        // callers see the plain centre block.
        if (!isActive() || player == null) return CENTER_STORAGE;
        int total = 0;
        for (EquipmentSlot s : EquipmentSlot.values()) {
            if (s.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack piece = player.m_6844_(s);
            total += FeaturesConfig.bonusFor(piece);
        }
        total += CuriosInventoryBonus.bonusSlots(player);
        // Clamps to 0..45 since armor and Curios bonuses can sum past MAX_STORAGE or below zero.
        return Math.max(0, Math.min(MAX_STORAGE, total));
    }

    public static int unlockedCenter(int unlocked) {
        return Math.min(CENTER_STORAGE, Math.max(0, unlocked));
    }

    /**
     * Right fills only after the centre's 27 is full; e.g. 31 unlocked gives 4 right.
     */
    public static int unlockedRight(int unlocked) {
        return Math.min(SIDE_PER_COLUMN, Math.max(0, unlocked - CENTER_STORAGE));
    }

    /**
     * Left fills after centre plus right (36); e.g. 40 gives 4 left, 45 gives a full 9.
     */
    public static int unlockedLeft(int unlocked) {
        return Math.min(SIDE_PER_COLUMN, Math.max(0, unlocked - CENTER_STORAGE - SIDE_PER_COLUMN));
    }
}
