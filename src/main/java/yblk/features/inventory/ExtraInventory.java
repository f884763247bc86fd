/*
 * A per-player store of 18 extra item slots, plus the last unlocked count that was applied; both
 * are saved and loaded as one tag.
 */
package yblk.features.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class ExtraInventory {

    public static final int SIZE = 18;

    private final ItemStackHandler handler = new ItemStackHandler(SIZE);
    /**
     * The storage count most recently applied by InventoryRevampEvents.applyUnlocked; it is
     * compared on tick to detect changes.
     */
    private int unlockedCache;

    public ItemStackHandler getHandler() {
        return handler;
    }

    public int getUnlockedCache() {
        return unlockedCache;
    }

    public void setUnlockedCache(int unlockedCache) {
        this.unlockedCache = unlockedCache;
    }

    public ItemStack getStackInSlot(int slot) {
        return handler.getStackInSlot(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        handler.setStackInSlot(slot, stack);
    }

    /**
     * The handler's own tag is reused and the cached count is added to it under "Unlocked", so
     * deserializeNBT must read that same tag back.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = handler.serializeNBT();
        tag.m_128405_("Unlocked", unlockedCache);
        return tag;
    }

    public void deserializeNBT(CompoundTag nbt) {
        handler.deserializeNBT(nbt);
        unlockedCache = nbt.m_128451_("Unlocked");
    }
}
