/*
 * Tests the true-night client code by calling it directly. lightmapPixel runs one sample pixel
 * through the same steps a lightmap fill would. skyFactor is read across day times, moon phases
 * and config values. The first test also ticks the client to build up a fog bank, then posts
 * RenderFog events to see how the handler rewrites them. The second test checks which levels
 * skyFactor leaves at full light. Both tests set up the client with Game.client and change
 * behaviour only through FeaturesConfig setters.
 */
package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.OptionalLong;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;

/** Job 15: true night — the lightmap darkens by sky factor and moon phase, night fog banks, night vision untouched. */
class TrueNightClientTest {
    /**
     * Adding whole multiples of DAY keeps the time of day but moves the day index. MIDNIGHT + 2 *
     * DAY is 66000, and 66000 / 24000 gives day 2; MIDNIGHT + 4 * DAY is day 4. These are the days
     * the tests label half moon and new moon.
     */
    private static final long MIDNIGHT = 18000L;
    private static final long DAY = 24000L;
    /** An ABGR lightmap pixel: red 0xC0, green 0x90, blue 0x60. */
    private static final int PIXEL = 0xFF6090C0;

    @TempDir
    Path dir;

    /** What LightTextureMixin does to one pixel (block 0, sky 15) around the vanilla fill. */
    private static int lightmapPixel() {
        // Updates luminance before asking whether the lightmap is active. When it is inactive, the
        // pixel comes back unchanged, and that is what the noon, full-moon and night-vision checks
        // expect.
        TrueNightClient.updateLuminance(1f, 0f);
        return TrueNightClient.isLightmapActive() ? TrueNightClient.darken(PIXEL, 0, 15) : PIXEL;
    }

    @Test
    void nightDarkensTheLightmapByMoonPhaseAndAFogBankPullsTheFogIn() throws Exception {
        Game.client(dir);
        FeaturesConfig.setTrueNightEnabled(true);
        LocalPlayer player = Game.localPlayer(null);
        Level level = player.m_9236_();

        level.dayTime = 6000L;
        // At noon (6000) nothing darkens, and the test expects midnight of day 0, the full moon,
        // to leave the pixel as it is too.
        assertEquals(PIXEL, lightmapPixel());
        level.dayTime = MIDNIGHT;
        assertEquals(PIXEL, lightmapPixel(), "full moon");
        level.dayTime = MIDNIGHT + 2 * DAY;
        int halfMoon = lightmapPixel();
        level.dayTime = MIDNIGHT + 4 * DAY;
        int newMoon = lightmapPixel();
        assertEquals(0xFF000000, newMoon, "new moon: no sky light at all");
        // Unpacks the ABGR result, with red in the low byte and blue in bits 16 to 23. At half
        // moon each channel must drop below its start yet stay above zero, keep PIXEL's blue <
        // green < red order, and keep alpha 0xFF.
        int r = halfMoon & 0xFF, g = (halfMoon >> 8) & 0xFF, b = (halfMoon >> 16) & 0xFF;
        assertTrue(0 < b && b < g && g < r && r < 0xC0 && halfMoon >>> 24 == 0xFF, Integer.toHexString(halfMoon));
        // Adds the effect the assertion labels night vision, for 600 ticks at amplifier 0; with it
        // active the pixel must stay unchanged even at new moon.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0, false, false, true));
        assertEquals(PIXEL, lightmapPixel(), "night vision");

        FeaturesConfig.setTrueNightFogChance(1f);
        FeaturesConfig.setTrueNightFogMin(1f);
        // Chance 1 and minimum 1 make a bank certain, and 300 end-phase ticks give the tick
        // handler time to build it before the fog is read.
        for (int i = 0; i < 300; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE,
                null, 1f, 0f, 192f, FogShape.CYLINDER);
        // The post returns true because the handler cancelled the event. The far plane becomes 192
        // * 0.42 = 80.64, the near plane about 80.64 * 0.08 = 6.45, and the shape becomes a
        // sphere.
        assertTrue(MinecraftForge.EVENT_BUS.post(fog));
        assertEquals(192f * 0.42f, fog.getFarPlaneDistance(), 0.5f);
        assertEquals(192f * 0.42f * 0.08f, fog.getNearPlaneDistance(), 0.1f);
        assertEquals(FogShape.SPHERE, fog.getFogShape());
        // Vanilla's terrain fog starts near its far plane; the bank keeps it within a quarter of the new far plane.
        ViewportEvent.RenderFog vanilla = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE,
                null, 1f, 172.8f, 192f, FogShape.CYLINDER);
        MinecraftForge.EVENT_BUS.post(vanilla);
        // A vanilla near plane of 172.8 is pulled in to a quarter of the new far plane, 80.64 *
        // 0.25, about 20.16.
        assertEquals(192f * 0.42f * 0.25f, vanilla.getNearPlaneDistance(), 0.1f);
        ViewportEvent.RenderFog underwater = new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN,
                FogType.WATER, null, 1f, 0f, 192f, FogShape.CYLINDER);
        // Water fog is left alone: the event is not cancelled and its far plane stays 192.
        assertFalse(MinecraftForge.EVENT_BUS.post(underwater));
        assertEquals(192f, underwater.getFarPlaneDistance());
    }

    @Test
    void skyFactorFollowsDimensionSliderDuskAndMoon() throws Exception {
        Game.client(dir);
        ClientLevel level = new ClientLevel(new DimensionType(OptionalLong.empty(), true, 0f));

        level.dayTime = 6000L;
        assertEquals(1f, TrueNightClient.skyFactor(level), "noon");
        level.dayTime = MIDNIGHT;
        assertEquals(1f, TrueNightClient.skyFactor(level), "full moon");
        level.dayTime = MIDNIGHT + 2 * DAY;
        // With darkness at its default, day 2 gives 0.25 and day 4 gives 0. Time 13000 on day 4
        // counts as dusk, where the factor must lie strictly between 0 and 1.
        assertEquals(0.25f, TrueNightClient.skyFactor(level), 1e-6f, "half moon");
        level.dayTime = MIDNIGHT + 4 * DAY;
        assertEquals(0f, TrueNightClient.skyFactor(level), "new moon");
        level.dayTime = 4 * DAY + 13000L;
        float dusk = TrueNightClient.skyFactor(level);
        assertTrue(dusk > 0f && dusk < 1f, "dusk " + dusk);

        level.dayTime = MIDNIGHT + 4 * DAY;
        // At new moon the slider scales how far the factor drops: darkness 0.5 leaves 0.5, and
        // darkness 0 leaves full light, 1.
        FeaturesConfig.setTrueNightDarkness(0.5f);
        assertEquals(0.5f, TrueNightClient.skyFactor(level), 1e-6f, "half slider");
        FeaturesConfig.setTrueNightDarkness(0f);
        assertEquals(1f, TrueNightClient.skyFactor(level), "slider off");
        FeaturesConfig.setTrueNightDarkness(1f);
        // With moon phases off, midnight on day 0 is fully dark, although the same time gave 1
        // above.
        FeaturesConfig.setTrueNightMoonPhases(false);
        level.dayTime = MIDNIGHT;
        assertEquals(0f, TrueNightClient.skyFactor(level), "full moon, phases off");

        // A plain Level, a dimension with a fixed time, and a dimension without sky light all keep
        // factor 1 at new-moon midnight.
        for (Level other : new Level[] {new Level(true),
                new ClientLevel(new DimensionType(OptionalLong.of(MIDNIGHT + 4 * DAY), true, 0f)),
                new ClientLevel(new DimensionType(OptionalLong.empty(), false, 0f))}) {
            other.dayTime = MIDNIGHT + 4 * DAY;
            assertEquals(1f, TrueNightClient.skyFactor(other), "not a client level, fixed time, no sky light");
        }
    }
}
