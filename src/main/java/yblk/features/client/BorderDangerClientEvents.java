/*
 * Draws the client-side border-zone effects from one value: the local player's visual intensity.
 * The fog handlers blend the fog distances and colour toward targets chosen by which of FOG and
 * HAZE are on. The tick handler spawns wind-blown snow and ground splashes around the player.
 * Every handler returns early with no player or near-zero intensity, so outside the zone the
 * vanilla visuals stay untouched.
 */
package yblk.features.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.border.BorderDanger;
import yblk.features.border.BorderZoneFx;

/**
 * Клиентский визуал Border Zone. Сила эффектов берётся из
 * {@link BorderDanger#visualIntensity}.
 *
 * - fog: плотный туман вблизи;
 * - haze: более далёкая дымка;
 * - fog/haze: цвет тумана смещается к приглушённому цвету биома;
 * - snow: снег, сносимый ветром от центра границы;
 * - rain: брызги и капли у поверхности.
 */
@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class BorderDangerClientEvents {

    private BorderDangerClientEvents() {}

    /** Усиление дождя, если у зоны включён эффект RAIN. */
    public static float rainWeatherBoost() {
        // Returns the same intensity used for fog and particles, but only while RAIN is on;
        // otherwise it returns 0.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !BorderDanger.hasFx(BorderZoneFx.RAIN)) return 0.0f;
        return BorderDanger.visualIntensity(player);
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        float intensity = BorderDanger.visualIntensity(player);
        // An intensity of 0.001 or less counts as outside the zone, so vanilla fog is kept.
        if (intensity <= 0.001f) return;

        boolean fog = BorderDanger.hasFx(BorderZoneFx.FOG);
        boolean haze = BorderDanger.hasFx(BorderZoneFx.HAZE);
        if (!fog && !haze) return;

        // Fog only gives the closest wall (14 far), haze only the farthest (42), and both together
        // sit between (18).
        float targetFar;
        float targetNear;
        if (fog && haze) {
            targetFar = 18.0f;
            targetNear = 1.2f;
        } else if (fog) {
            targetFar = 14.0f;
            targetNear = 0.2f;
        } else {
            targetFar = 42.0f;
            targetNear = 4.0f;
        }

        float baseFar = event.getFarPlaneDistance();
        float baseNear = event.getNearPlaneDistance();
        // Blends from the current distance toward the target by intensity; for example a base far
        // of 192 with fog only and intensity 0.5 becomes 192 + 0.5 × (14 − 192) = 103.
        event.setFarPlaneDistance(Mth.m_14179_(intensity, baseFar, targetFar));
        event.setNearPlaneDistance(Mth.m_14179_(intensity, baseNear, targetNear));
        // Forge applies the changed plane distances only when the event is cancelled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || player.m_9236_() == null) return;
        float intensity = BorderDanger.visualIntensity(player);
        if (intensity <= 0.001f) return;

        boolean fog = BorderDanger.hasFx(BorderZoneFx.FOG);
        boolean haze = BorderDanger.hasFx(BorderZoneFx.HAZE);
        if (!fog && !haze) return;

        // Each target darkens the biome fog colour and lifts it by a constant; fog only turns red
        // 0.5 into 0.5 × 0.55 + 0.12 = 0.395, and haze stays the lightest.
        float[] biome = biomeFogRgb(player);
        float tr;
        float tg;
        float tb;
        if (fog && !haze) {
            tr = biome[0] * 0.55f + 0.12f;
            tg = biome[1] * 0.50f + 0.08f;
            tb = biome[2] * 0.55f + 0.10f;
        } else if (haze && !fog) {
            tr = biome[0] * 0.70f + 0.26f;
            tg = biome[1] * 0.72f + 0.24f;
            tb = biome[2] * 0.74f + 0.24f;
        } else {
            tr = biome[0] * 0.62f + 0.18f;
            tg = biome[1] * 0.60f + 0.16f;
            tb = biome[2] * 0.64f + 0.16f;
        }
        // Like the distances, each channel moves from the vanilla colour toward the target in
        // proportion to intensity.
        event.setRed(Mth.m_14179_(intensity, event.getRed(), tr));
        event.setGreen(Mth.m_14179_(intensity, event.getGreen(), tg));
        event.setBlue(Mth.m_14179_(intensity, event.getBlue(), tb));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering to the END phase makes the particles spawn once per client tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) return;
        float intensity = BorderDanger.visualIntensity(player);
        if (intensity <= 0.001f) return;

        Vec3 pos = player.m_20182_();
        RandomSource random = player.m_217043_();
        double[] wind = borderWind(player);

        if (BorderDanger.hasFx(BorderZoneFx.SNOW)) {
            // The count scales with intensity and is rounded up, for example 55 × 0.5 = 27.5 gives
            // 28 flakes per tick.
            int count = Mth.m_14167_(55.0f * intensity);
            for (int i = 0; i < count; i++) {
                double x = pos.f_82479_ + (random.m_188500_() - 0.5) * 18.0;
                double y = pos.f_82480_ + random.m_188500_() * 14.0 + 1.0;
                double z = pos.f_82481_ + (random.m_188500_() - 0.5) * 18.0;
                // Horizontal speed follows the wind direction scaled by a random factor of 0.55 to
                // 1.45, plus small sideways jitter; vertical speed is always downward.
                double vx = wind[0] * (0.55 + random.m_188500_() * 0.9) + (random.m_188500_() - 0.5) * 0.35;
                double vy = -0.25 - random.m_188500_() * 0.55;
                double vz = wind[1] * (0.55 + random.m_188500_() * 0.9) + (random.m_188500_() - 0.5) * 0.35;
                mc.f_91073_.m_7106_(ParticleTypes.f_175821_, x, y, z, vx, vy, vz);
            }
        }

        // Splashes start only above 0.15 intensity; at 0.2 there are 8 × 0.2 = 1.6, rounded up to
        // 2 per tick.
        if (BorderDanger.hasFx(BorderZoneFx.RAIN) && intensity > 0.15f) {
            int splashes = Mth.m_14167_(8.0f * intensity);
            for (int i = 0; i < splashes; i++) {
                double x = pos.f_82479_ + (random.m_188500_() - 0.5) * 12.0;
                double z = pos.f_82481_ + (random.m_188500_() - 0.5) * 12.0;
                int gx = Mth.m_14107_(x);
                int gz = Mth.m_14107_(z);
                // The height lookup places each splash on the top blocking surface at that column
                // rather than at the player's height.
                int gy = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, gx, gz);
                mc.f_91073_.m_7106_(ParticleTypes.f_123761_, x, gy + 0.1, z, 0.0, 0.0, 0.0);
                // About 40% of splashes also spawn a second particle with a small upward and
                // sideways push.
                if (random.m_188501_() < 0.4f) {
                    mc.f_91073_.m_7106_(ParticleTypes.f_123769_, x, gy + 0.1, z,
                            (random.m_188500_() - 0.5) * 0.1, 0.05, (random.m_188500_() - 0.5) * 0.1);
                }
            }
        }
    }

    /**
     * Unpacks the biome's packed colour int into three 0–1 floats; a red byte of 128 gives 128 /
     * 255 ≈ 0.502.
     */
    private static float[] biomeFogRgb(LocalPlayer player) {
        Biome biome = player.m_9236_().m_204166_(player.m_20183_()).m_203334_();
        int color = biome.m_47539_();
        return new float[] {
                ((color >> 16) & 0xFF) / 255.0f,
                ((color >> 8) & 0xFF) / 255.0f,
                (color & 0xFF) / 255.0f
        };
    }

    private static double[] borderWind(LocalPlayer player) {
        WorldBorder border = player.m_9236_().m_6857_();
        double dx = player.m_20185_() - border.m_6347_();
        double dz = player.m_20189_() - border.m_6345_();
        double len = Math.sqrt(dx * dx + dz * dz);
        // At the border centre the direction is undefined, so a fixed vector is used instead of
        // dividing by a near-zero length.
        if (len < 0.001) {
            return new double[] {0.7, 0.2};
        }
        return new double[] {dx / len, dz / len};
    }
}
