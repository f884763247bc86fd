/*
 * Cancels a mob's finalize-spawn when the feature is on, the spawn reason is covered and the mob's
 * type is in the blocked set. The checks run cheapest first, and any failing one lets the spawn go
 * ahead.
 */
package yblk.features.spawn;

import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yblk.features.config.FeaturesConfig;

public class MobSpawnEvents {

    @SubscribeEvent
    public void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!FeaturesConfig.mobSpawnBlockEnabled) {
            return;
        }
        if (!shouldBlockSpawnType(event.getSpawnType())) {
            return;
        }
        if (MobSpawnCatalog.isBlocked(event.getEntity().m_6095_())) {
            event.setSpawnCancelled(true);
        }
    }

    private static boolean shouldBlockSpawnType(MobSpawnType type) {
        if (FeaturesConfig.mobSpawnBlockAllSources) {
            return true;
        }
        return switch (type) {
            // Unless mobSpawnBlockAllSources is set, spawn eggs, commands, buckets, dispensers,
            // conversions and breeding are never cancelled.
            case SPAWN_EGG, COMMAND, BUCKET, DISPENSER, CONVERSION, BREEDING -> false;
            default -> true;
        };
    }
}
