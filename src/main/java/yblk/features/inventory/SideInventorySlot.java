/*
 * A slot over one entry of the player's 18-slot extra handler. Buffer indices 0 to 8 form the
 * right wing and 9 to 17 the left wing, and each wing unlocks from its first index upward
 * according to SlotCalculator's split of the unlocked count. Unlocking is recomputed on every
 * check from clientUnlocked.
 */
package yblk.features.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import yblk.features.config.FeaturesConfig;

public class SideInventorySlot extends SlotItemHandler {

    private final Player player;
    private final int bufferIndex;

    public SideInventorySlot(Player player, IItemHandler handler, int bufferIndex, int x, int y) {
        super(handler, bufferIndex, x, y);
        this.player = player;
        this.bufferIndex = bufferIndex;
    }

    /**
     * Example: if unlockedRight gives 4, buffers 0 to 3 are open. Buffer 12 is left index 3 and
     * opens only when unlockedLeft exceeds 3.
     */
    public boolean isUnlocked() {
        if (!SlotCalculator.isActive()) {
            return false;
        }
        int unlocked = InventoryRevampEvents.clientUnlocked(player);
        int right = SlotCalculator.unlockedRight(unlocked);
        int left = SlotCalculator.unlockedLeft(unlocked);
        if (bufferIndex < 9) {
            return bufferIndex < right;
        }
        return (bufferIndex - 9) < left;
    }

    /**
     * While the feature is inactive the slot is off even if it still holds a kept item.
     */
    @Override
    public boolean m_6659_() {
        if (!SlotCalculator.isActive()) {
            return false;
        }
        if (isUnlocked()) {
            return true;
        }
        // Locked slots stay visible while they still hold a kept item
        return FeaturesConfig.keepItemsWhenSlotsShrink && !m_7993_().m_41619_();
    }

    /**
     * Both overrides put isUnlocked in front of the handler's own checks, so a locked slot refuses
     * these actions whatever the handler would allow.
     */
    @Override
    public boolean m_8010_(Player player) {
        return isUnlocked() && super.m_8010_(player);
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return isUnlocked() && super.m_5857_(stack);
    }

    public int getBufferIndex() {
        return bufferIndex;
    }

    public static boolean isSideSlot(Slot slot) {
        return slot instanceof SideInventorySlot;
    }
}
