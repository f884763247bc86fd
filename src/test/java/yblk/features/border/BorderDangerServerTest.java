/*
 * Drives border danger on a headless server, by posting player tick events and by calling
 * BorderDanger directly. Settings change through FeaturesConfig setters between steps, so each
 * assertion sees the values set just before it. The border set with m_61917_(200) lies at x = 100
 * in these tests, so a player at x stands 100 - x from it.
 */
package yblk.features.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;

/** Job 6: near the world border a survival player is hurt or gets hidden effects, and is warned. */
class BorderDangerServerTest {

    @TempDir
    Path gameDir;

    /**
     * Increments f_19797_ once, then posts START and END as one tick would; the timing checks
     * below count calls to this.
     */
    private static void tick(Player player) {
        player.f_19797_++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    @Test
    void survivalPlayerInZoneIsHurtEverySecondAndWarnedEveryTwo() throws Exception {
        Game.server(gameDir);
        FeaturesConfig.setBorderDangerEnabled(true);
        FeaturesConfig.setBorderWarningStyle(BorderWarningStyle.CHAT);
        MinecraftServer server = new MinecraftServer();
        Level level = new Level(false);
        level.m_6857_().m_61917_(200);
        ServerPlayer survivor = Game.join(server, level, "Alex");
        survivor.m_6034_(95, 64, 0);
        ServerPlayer builder = Game.join(server, level, "Steve");
        builder.m_6034_(95, 64, 0);
        // Stands on the same spot as Alex and must stay unharmed and unwarned throughout.
        builder.creative = true;

        // Nineteen ticks, t = 1 to 19, at distance 5: health is still full, so harm first lands on
        // the 20th tick.
        for (int t = 1; t < 20; t++) {
            tick(survivor);
            tick(builder);
        }
        assertEquals(20.0F, survivor.m_21223_());
        tick(survivor);
        tick(builder);
        assertTrue(survivor.m_21223_() < 20.0F);
        // The hurting tick sends no warning yet.
        assertTrue(survivor.receivedChat.isEmpty());
        for (int t = 21; t <= 40; t++) {
            tick(survivor);
            tick(builder);
        }
        // By tick 40 exactly one warning has arrived, the danger text, since distance 5 is inside
        // the harm zone.
        assertEquals(List.of(BorderWarningTexts.defaultDangerKey()),
                survivor.receivedChat.stream().map(c -> c.getString()).toList());
        assertEquals(20.0F, builder.m_21223_());
        assertTrue(builder.receivedChat.isEmpty());

        FeaturesConfig.setBorderHarmMode(BorderHarmMode.EFFECTS);
        FeaturesConfig.setBorderEffects(Set.of("wither", "blindness"));
        float health = survivor.m_21223_();
        // In EFFECTS mode the next tick applies the chosen effects instead of damage, so health is
        // unchanged.
        tick(survivor);
        assertEquals(health, survivor.m_21223_());
        assertTrue(survivor.m_21023_(MobEffects.f_19615_) && survivor.m_21023_(MobEffects.f_19610_));
        assertTrue(!survivor.m_21023_(MobEffects.f_19604_) && !builder.m_21023_(MobEffects.f_19615_));
    }

    @Test
    void intensityAndWarningBandsFollowTheDistances() throws Exception {
        Game.server(gameDir);
        Level level = new Level(false);
        level.m_6857_().m_61917_(200);
        ServerPlayer player = new ServerPlayer(new MinecraftServer(), level, "Alex");
        player.m_6034_(90, 64, 0);
        assertEquals(0F, BorderDanger.harmIntensity(player));
        assertEquals(BorderDanger.WarningStage.NONE, BorderDanger.warningStage(player));

        FeaturesConfig.setBorderDangerEnabled(true);
        FeaturesConfig.setBorderDangerDistance(20);
        FeaturesConfig.setBorderVisualDistance(40);
        FeaturesConfig.setBorderApproachDistance(60);
        assertEquals(List.of(20, 40, 60), List.of(FeaturesConfig.borderDangerDistance,
                FeaturesConfig.borderVisualDistance, FeaturesConfig.borderApproachDistance));
        // Harm falls from 1 at distance 0 to 0 at the danger distance 20 (10 gives 0.5), visual
        // from 1 at 20 to 0 at 40 (30 gives 0.5), and APPROACH lasts below 60; a negative
        // distance, beyond the border, reads as 1.
        double[] distances = {-5, 0, 10, 20, 30, 40, 50, 60};
        float[] harm = {1, 1, 0.5F, 0, 0, 0, 0, 0};
        float[] visual = {1, 1, 1, 1, 0.5F, 0, 0, 0};
        BorderDanger.WarningStage[] stages = {BorderDanger.WarningStage.DANGER, BorderDanger.WarningStage.DANGER,
                BorderDanger.WarningStage.DANGER, BorderDanger.WarningStage.APPROACH,
                BorderDanger.WarningStage.APPROACH, BorderDanger.WarningStage.APPROACH,
                BorderDanger.WarningStage.APPROACH, BorderDanger.WarningStage.NONE};
        for (int i = 0; i < distances.length; i++) {
            player.m_6034_(100 - distances[i], 64, 0);
            String at = "distance " + distances[i];
            assertEquals(harm[i], BorderDanger.harmIntensity(player), 1e-4, at);
            assertEquals(visual[i], BorderDanger.visualIntensity(player), 1e-4, at);
            assertEquals(stages[i], BorderDanger.warningStage(player), at);
            // Strictly below the danger distance: at 20 the player is out of the harm zone
            // although visual is still 1.
            assertEquals(distances[i] < 20, BorderDanger.inHarmZone(player), at);
        }

        FeaturesConfig.setBorderDangerDistance(50);
        // Setting danger to 50 lifts visual to 50 as well; approach at 60 is already in order.
        assertEquals(List.of(50, 50, 60), List.of(FeaturesConfig.borderDangerDistance,
                FeaturesConfig.borderVisualDistance, FeaturesConfig.borderApproachDistance));
        FeaturesConfig.setBorderWarnTextApproach("Turn back");
        // x = 45 is distance 55, past 50 and under 60, so the stage is APPROACH and the custom
        // text is returned.
        player.m_6034_(45, 64, 0);
        assertEquals("Turn back", BorderWarningTexts.forStage(BorderDanger.warningStage(player)).getString());
    }
}
