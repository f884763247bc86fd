package yblk.features.compat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import top.theillusivec4.curios.api.event.CurioChangeEvent;

import yblk.features.inventory.InventoryRevampEvents;

/**
 * Forge bus handler — re-applies unlocked inventory slots when a server player's curios change.
 */
public final class CuriosInventoryRevampEvents {
    @SubscribeEvent
    public void onCurioChange(CurioChangeEvent event) {
        // Only server players are handled, so slot unlocks run on the logical server.
        if (event.getEntity() instanceof ServerPlayer player) {
            InventoryRevampEvents.applyUnlocked(player);
        }
    }
}
