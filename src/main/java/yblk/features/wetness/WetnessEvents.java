/*
 * Runs wetness on the server: player ticks update the Wetness, login, respawn and dimension change
 * push it to the client, and the speed modifier follows it. Each tick refreshes the modifier, but
 * wetness itself only changes on ticks where f_19797_ is a multiple of SYNC_INTERVAL. A sync
 * packet goes out only when the value moved enough, the land counter changed or a periodic resend
 * is due. The handlers are instance methods, so they fire only from a registered instance.
 */
package yblk.features.wetness;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yblk.features.config.FeaturesConfig;
import yblk.features.network.ModNetwork;
import yblk.features.network.SyncWetnessPacket;
import yblk.features.network.WetnessConfigPacket;

public class WetnessEvents {

    /**
     * Steps of f_19797_ between full updates; five times this sets the periodic resend.
     */
    private static final int SYNC_INTERVAL = 20;

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ModNetwork.sendToPlayer(player, WetnessConfigPacket.current());
        sync(player);
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Drops the slow modifier on respawn; the next tick puts it back if the player is still
        // wet and wearing armor.
        WetnessLogic.clearMovementModifier(player);
        sync(player);
    }

    @SubscribeEvent
    public void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        sync(player);
    }

    @SubscribeEvent
    public void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player.m_9236_().f_46443_) {
            return;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Wetness wet = WetnessCapability.get(player);
        // When the feature is off or m_7500_ or m_5833_ holds, any wetness is wiped and synced
        // once, and the modifier is cleared on every such tick. An amount at or below 0.5 with a
        // zero land count counts as dry here and is left in place.
        if (!WetnessLogic.isActive() || player.m_7500_() || player.m_5833_()) {
            if (wet.isWet() || wet.getWetLandSeconds() > 0) {
                wet.set(0f);
                wet.setWetLandSeconds(0);
                wet.setWasInWater(false);
                sync(serverPlayer);
            }
            WetnessLogic.clearMovementModifier(player);
            return;
        }

        // Between full passes only the modifier is refreshed, from the stored amount.
        if (player.f_19797_ % SYNC_INTERVAL != 0) {
            WetnessLogic.updateMovementModifier(player, wet);
            return;
        }

        float before = wet.get();
        int landBefore = wet.getWetLandSeconds();

        boolean submerged = WetnessLogic.isFullySubmerged(player);
        boolean inWater = WetnessLogic.isInWater(player);
        boolean precipitating = WetnessLogic.isPrecipitatingOn(player);

        // Submersion fills to MAX, while partial water adds twice the rain rate per pass, e.g.
        // rate 1.5 adds 3; both restart the land counter.
        if (submerged) {
            wet.set(Wetness.MAX);
            wet.setWasInWater(true);
            wet.setWetLandSeconds(0);
        } else if (inWater) {
            wet.add(FeaturesConfig.wetnessRainRate * 2f);
            wet.setWasInWater(true);
            wet.setWetLandSeconds(0);
        } else {
            wet.setWasInWater(false);
            if (precipitating) {
                wet.add(FeaturesConfig.wetnessRainRate);
            } else {
                // Drying uses the larger of the base dry rate and nearby heat, not their sum: dry
                // 0.5 next to heat 2 takes off 2 per pass.
                float dry = FeaturesConfig.wetnessDryRate;
                float heat = WetnessLogic.heatDryRate(player);
                wet.add(-Math.max(dry, heat));
            }
            // Counts wet passes out of water, rain included; once the count reaches
            // wetnessFreezeSeconds, every further wet pass applies the freeze.
            if (wet.isWet()) {
                wet.setWetLandSeconds(wet.getWetLandSeconds() + 1);
                if (wet.getWetLandSeconds() >= FeaturesConfig.wetnessFreezeSeconds) {
                    applyFreeze(player);
                }
            } else {
                wet.setWetLandSeconds(0);
            }
        }

        WetnessLogic.updateMovementModifier(player, wet);

        // The 0.05 threshold skips resending tiny changes; a multiple of SYNC_INTERVAL * 5 (100)
        // forces a resend even when nothing changed.
        boolean changed = Math.abs(wet.get() - before) > 0.05f
                || wet.getWetLandSeconds() != landBefore
                || player.f_19797_ % (SYNC_INTERVAL * 5) == 0;
        if (changed) {
            sync(serverPlayer);
        }
    }

    private static void applyFreeze(Player player) {
        // Raises m_146888_ toward m_146891_() + 40 by at most 25 per call and never lowers it:
        // with m_146891_ at 140 and a current 160, the target is 180 and the result min(180, 185)
        // = 180. The effect f_19597_ is then renewed for 40 ticks at amplifier 0, not ambient,
        // without particles, icon shown.
        int target = player.m_146891_() + 40;
        if (player.m_146888_() < target) {
            player.m_146917_(Math.min(target, player.m_146888_() + 25));
        }
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 0, false, false, true));
    }

    /**
     * Sends the amount, land counter and water flag as they stand at call time.
     */
    public static void sync(ServerPlayer player) {
        Wetness wet = WetnessCapability.get(player);
        ModNetwork.sendToPlayer(player, new SyncWetnessPacket(
                wet.get(),
                wet.getWetLandSeconds(),
                wet.wasInWater()
        ));
    }
}
