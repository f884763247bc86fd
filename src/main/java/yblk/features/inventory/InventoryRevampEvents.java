/*
 * Server-side upkeep of each player's unlocked storage count. Login, respawn, dimension change,
 * armor changes and a periodic tick check all lead to applyUnlocked. That method shrinks slots
 * when the count drops, stores the new count in the player's ExtraInventory, and sends it together
 * with the slot contents to the client. clientUnlocked is the non-cached counterpart used by the
 * client-side slot and GUI code.
 */
package yblk.features.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

import yblk.features.config.FeaturesConfig;
import yblk.features.network.ModNetwork;
import yblk.features.network.SyncInventoryRevampPacket;

public class InventoryRevampEvents {

    @SubscribeEvent
    public void onEquipChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Equipment changes outside the armor slots are ignored.
        if (event.getSlot().m_20743_() != EquipmentSlot.Type.ARMOR) {
            return;
        }
        applyUnlocked(player);
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyUnlocked(player);
        }
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyUnlocked(player);
        }
    }

    @SubscribeEvent
    public void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyUnlocked(player);
        }
    }

    @SubscribeEvent
    public void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Re-check the unlocked count once per second
        if (player.f_19797_ % 20 != 0) {
            return;
        }
        // The tick check calls applyUnlocked only when the computed count differs from the cache,
        // which catches changes the events miss without sending a packet every second.
        ExtraInventory extra = ExtraInventoryCapability.get(player);
        int unlocked = SlotCalculator.unlockedStorage(player);
        if (extra.getUnlockedCache() != unlocked) {
            applyUnlocked(player);
        }
    }

    /**
     * When SlotCalculator is inactive the count resets to CENTER_STORAGE and nothing is shrunk.
     * Slots shrink only when the count falls. A sync is sent even when the value is unchanged.
     */
    public static void applyUnlocked(ServerPlayer player) {
        ExtraInventory extra = ExtraInventoryCapability.get(player);
        int previous = extra.getUnlockedCache();
        int unlocked = SlotCalculator.isActive() ? SlotCalculator.unlockedStorage(player) : SlotCalculator.CENTER_STORAGE;
        if (SlotCalculator.isActive() && unlocked < previous) {
            shrinkSlots(player, previous, unlocked);
        }
        extra.setUnlockedCache(unlocked);
        sync(player);
    }

    /**
     * Storage indices below CENTER_STORAGE map to vanilla inventory index 9 + i, and those at or
     * above it map to extra slot i - CENTER_STORAGE. Example with C = CENTER_STORAGE, previous =
     * C+5 and unlocked = C-2: the first loop empties inventory indices 9+C-2 and 9+C-1, and the
     * second empties extra slots 0 to 4. Each stack is handed to m_36176_ as a copy before its
     * slot is cleared. When keepItemsWhenSlotsShrink is set, nothing moves.
     */
    private static void shrinkSlots(ServerPlayer player, int previous, int unlocked) {
        Inventory inv = player.m_150109_();
        for (int storageIndex = unlocked; storageIndex < Math.min(previous, SlotCalculator.CENTER_STORAGE); storageIndex++) {
            int invIndex = 9 + storageIndex;
            ItemStack stack = inv.f_35974_.get(invIndex);
            if (!stack.m_41619_() && !FeaturesConfig.keepItemsWhenSlotsShrink) {
                player.m_36176_(stack.m_41777_(), true);
                inv.f_35974_.set(invIndex, ItemStack.f_41583_);
            }
        }

        ExtraInventory extra = ExtraInventoryCapability.get(player);
        ItemStackHandler handler = extra.getHandler();
        int prevExtra = Math.max(0, previous - SlotCalculator.CENTER_STORAGE);
        int nextExtra = Math.max(0, unlocked - SlotCalculator.CENTER_STORAGE);
        // The upper bound is capped at ExtraInventory.SIZE so a large previous count cannot index
        // past the handler.
        for (int i = nextExtra; i < Math.min(prevExtra, ExtraInventory.SIZE); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.m_41619_() && !FeaturesConfig.keepItemsWhenSlotsShrink) {
                player.m_36176_(stack.m_41777_(), true);
                handler.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Sends the cached count and the full extra-slot contents together.
     */
    private static void sync(ServerPlayer player) {
        ExtraInventory extra = ExtraInventoryCapability.get(player);
        ModNetwork.sendToPlayer(player, new SyncInventoryRevampPacket(extra.getUnlockedCache(), extra.serializeNBT()));
    }

    /**
     * Computes from the player directly instead of reading the cache, so it also works on the
     * client.
     */
    public static int clientUnlocked(Player player) {
        if (!SlotCalculator.isActive()) {
            return SlotCalculator.CENTER_STORAGE;
        }
        return SlotCalculator.unlockedStorage(player);
    }
}
