/*
 * Applies border-danger consequences once per player tick, in the END phase. A harm intensity
 * above 0.001 leads to either periodic damage or hidden effects, depending on the harm mode.
 * Warnings then go only to server players, every 40 ticks, by chat or action bar. The CENTER style
 * sends nothing from here.
 */
package yblk.features.border;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yblk.features.config.FeaturesConfig;

public class BorderDangerEvents {

    private static final float HEARTS_PER_SECOND = 1.0F;

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only END keeps the work to once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player.m_9236_().f_46443_) {
            return;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        float harm = BorderDanger.harmIntensity(player);
        if (harm > 0.001f) {
            if (FeaturesConfig.borderHarmMode == BorderHarmMode.DAMAGE) {
                // Every 20 ticks damage is 2 × max(0.25, harm): harm 0.1 deals 0.5, while harm 1
                // deals 2.0.
                if (player.f_19797_ % 20 == 0) {
                    float damage = 2.0F * Math.max(0.25f, harm);
                    player.m_6469_(player.m_269291_().m_269425_(), damage);
                }
            } else {
                // Any mode other than DAMAGE uses effects.
                applyHiddenEffects(player);
            }
        }

        // The warning step runs whether or not harm applied, so it also covers the approach band
        // where harm is zero.
        if (!FeaturesConfig.borderShowWarning || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        BorderDanger.WarningStage stage = BorderDanger.warningStage(player);
        if (stage == BorderDanger.WarningStage.NONE) {
            return;
        }
        if (FeaturesConfig.borderWarningStyle == BorderWarningStyle.CENTER) {
            return;
        }
        if (player.f_19797_ % 40 != 0) {
            return;
        }
        Component message = BorderWarningTexts.forStage(stage);
        if (FeaturesConfig.borderWarningStyle == BorderWarningStyle.CHAT) {
            serverPlayer.m_213846_(message);
        } else {
            // Any style other than CHAT or CENTER, which is HOTBAR, lands here.
            serverPlayer.m_5661_(message, true);
        }
    }

    private static void applyHiddenEffects(Player player) {
        for (String key : FeaturesConfig.borderEffects) {
            MobEffect effect = BorderEffectOptions.ALL.get(key);
            if (effect == null) {
                continue;
            }
            // Each effect lasts 45 ticks at amplifier 0 with particles and icon hidden. Because it
            // is reapplied each tick in the zone, it never lapses there and wears off soon after
            // leaving. Keys missing from the map are skipped.
            player.m_7292_(new MobEffectInstance(effect, 45, 0, false, false, false));
        }
    }
}
