package yblk.features.client;

import com.mojang.blaze3d.shaders.FogShape;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.config.FeaturesConfig;

/**
 * True Night lightmap darkening and a global distant night-fog bank.
 */
@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class TrueNightClient {
    /** Re-roll distant-fog chance this often instead of every client tick. */
    private static final int FOG_ROLL_INTERVAL = 200;
    /** Random bank lifetime range (ticks) after a successful global roll. */
    private static final int FOG_MIN_DURATION = 900;
    private static final int FOG_MAX_DURATION = 3600;
    private static final int FOG_FADE_TICKS = 240;

    /**
     * Synthetic lightmap brightness (perceived luminance): [blockLight][skyLight].
     * Used as the target when darkening lightmap pixels.
     */
    private static final float[][] LUMINANCE = new float[16][16];

    /** Set from {@link #updateLuminance} on the client thread. */
    private static boolean lightmapActive;

    private static int fogTicksLeft;
    private static int fogFadeIn;
    private static int fogTotal;
    private static float fogPeak;
    private static int rollCooldown;
    /**
     * MIN_VALUE makes sure the first tick is never taken for a night-to-morning wrap.
     */
    private static long lastDayTime = Long.MIN_VALUE;
    private static float smoothFogBank;

    private TrueNightClient() {}

    public static boolean isActive() {
        return FeaturesConfig.trueNightEnabled;
    }

    /** Whether {@link #darken} should replace sampled lightmap pixels this frame. */
    public static boolean isLightmapActive() {
        return lightmapActive;
    }

    public static float fogBankIntensity() {
        if (!isActive() || !FeaturesConfig.trueNightFogEnabled) {
            return 0.0f;
        }
        return smoothFogBank;
    }

    /**
     * Sky-power factor for this dimension (0..1): multiplies the skylight curve.
     * 1 = full skylight response (normal behavior); 0 = no sky light at all.
     * Dimensions that are not client levels, use fixed time or have no skylight always
     * get 1.
     *
     * <p>The {@code trueNightDarkness} slider lerps between full sky and the night value.
     * When moon phases are enabled, the night value follows the moon brightness, so a
     * full moon brightens the dark and a new moon stays at the floor. The effect fades
     * in and out over a short dusk/dawn ramp.
     */
    public static float skyFactor(Level level) {
        if (!(level instanceof ClientLevel) || level.m_6042_().m_63967_()) {
            return 1.0f;
        }
        if (!level.m_6042_().f_223549_()) {
            return 1.0f;
        }

        // celestialAngle is 0 at noon and 0.5 at midnight.
        float celestialAngle = level.m_46942_(0.0F);
        float force = Mth.m_14036_(FeaturesConfig.trueNightDarkness, 0.0F, 1.0F);
        // An almost-zero slider leaves sky power at full, which also makes updateLuminance skip
        // its override.
        if (force <= 0.001F) {
            return 1.0F;
        }

        // `base` is the day weight: 1 by day, ramping down to 0 across dusk and
        // staying 0 through the night plateau, then ramping back up at dawn.
        float base = 1.0F;
        if (celestialAngle > 0.25F && celestialAngle < 0.75F) {
            // The night plateau covers angles 0.3..0.7, where base is 0; dusk runs from 0.25 to
            // 0.3 and dawn from 0.7 to 0.75. For example, angle 0.275 gives v = 0.5 and base =
            // 0.125.
            float v = Math.max(0.0F, Math.abs(celestialAngle - 0.5F) - 0.2F) * 20.0F;
            base = v * v * v;
        }

        // Moon phase, when enabled, sets the night end of the scalar. Disabled ->
        // nightPower stays 0 and the night goes to the slider floor.
        float nightPower = 0.0F;
        if (FeaturesConfig.trueNightMoonPhases) {
            float moon = Mth.m_14036_(level.m_46940_(), 0.0F, 1.0F);
            nightPower = moon * moon;
        }

        float factor = Mth.m_14179_(base, nightPower, 1.0F);
        factor = Mth.m_14179_(force, 1.0F, factor);
        return Mth.m_14036_(factor, 0.0f, 1.0f);
    }

    /** Perceived luminance (ITU-R BT.709 weights). */
    public static float luminance(float r, float g, float b) {
        // The weights add up to 1, so white gives a luminance of 1.
        return r * 0.2126F + g * 0.7152F + b * 0.0722F;
    }

    /**
     * Darkens one ABGR lightmap pixel so its luminance matches the synthetic
     * {@code (blockLight, skyLight)} target, preserving the pixel's hue.
     */
    public static int darken(int abgr, int blockLight, int skyLight) {
        // blockLight and skyLight must both be 0..15, or the table lookup throws.
        float target = LUMINANCE[blockLight][skyLight];

        // Red sits in the low byte and blue in bits 16..23.
        float r = (abgr & 255) / 255.0F;
        float g = ((abgr >> 8) & 255) / 255.0F;
        float b = ((abgr >> 16) & 255) / 255.0F;
        float luminance = luminance(r, g, b);
        // Scale only ever darkens; near-black collapses to 0 exactly.
        float scale = luminance > 1.0E-5F ? Math.min(1.0F, target / luminance) : 0.0F;
        // A pixel that needs almost no darkening is returned unchanged, so rounding never shifts
        // it.
        if (scale >= 0.999F) {
            return abgr;
        }

        // Both scale and r are at most 1, so each channel stays within 0..255 and cannot spill
        // into the next byte.
        int nr = Math.round(scale * r * 255.0F);
        int ng = Math.round(scale * g * 255.0F);
        int nb = Math.round(scale * b * 255.0F);
        int a = (abgr >>> 24) & 255;
        return (a << 24) | (nb << 16) | (ng << 8) | nr;
    }

    /**
     * Rebuilds {@link #LUMINANCE} mirroring vanilla's lightmap brightness curve, with the
     * skylight term scaled by {@link #skyFactor} so the sky fades toward zero light as
     * night falls.
     */
    public static void updateLuminance(float partialTicks, float flicker) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;

        // This is cleared before every early return so that a true value from an earlier frame
        // never lingers.
        lightmapActive = false;
        if (!isActive() || level == null || player == null) {
            return;
        }
        // Let vanilla handle night vision, conduit power and lightning flashes.
        if (player.m_21023_(MobEffects.f_19611_)
                || player.m_21023_(MobEffects.f_19592_)
                || level.m_104819_() > 0) {
            return;
        }

        float skyMul = skyFactor(level);
        // When this returns, LUMINANCE keeps its old values, but lightmapActive is false, so
        // darken is not used.
        if (skyMul >= 0.999F) {
            // Full sky power: no override.
            return;
        }
        lightmapActive = true;

        float skyDarken = level.m_104805_(1.0F);
        DimensionType dim = level.m_6042_();
        float light = flicker * 0.1F + 1.5F;

        // Sky is the outer loop, but the table is indexed [block][sky].
        for (int skyIndex = 0; skyIndex < 16; ++skyIndex) {
            // Skylight channel: vanilla brightness curve scaled by the sky factor.
            float skyc = 1.0F - skyIndex / 15.0F;
            // Index 0 maps to 0 and index 15 maps to 1. For example, index 8 gives 1 - 0.467^4 ≈
            // 0.953.
            skyc = 1.0F - skyc * skyc * skyc * skyc;
            skyc *= skyMul;
            float skyfx = skyc * 0.05F;
            float skyAmbient = skyDarken * skyc;   // moonlight floor scales with sky power
            float skyBase = brightness(dim, skyIndex) * (skyAmbient * (1.0F - skyfx) + skyfx);
            skyfx = 0.35F * skyc;
            // Red and green get an extra factor of at most 1 while blue keeps skyBase, which tints
            // skylight blue.
            float skyr = skyBase * (skyAmbient * (1.0F - skyfx) + skyfx);
            float skyg = skyBase * (skyAmbient * (1.0F - skyfx) + skyfx);
            float skyb = skyBase;

            for (int blockIndex = 0; blockIndex < 16; ++blockIndex) {
                // Blocklight channel.
                float blockc = 1.0F - blockIndex / 15.0F;
                blockc = 1.0F - blockc * blockc * blockc * blockc;
                // light can reach 1.6, so this value may exceed 1; the clamp further down bounds
                // it.
                float blockr = blockc * brightness(dim, blockIndex) * light;
                float blockfx = 0.4F * blockc;
                float blockg = blockr * ((blockr * (1.0F - blockfx) + blockfx) * (1.0F - blockfx) + blockfx);
                float blockb = blockr * (blockr * blockr * (1.0F - blockfx) + blockfx);

                float r = skyr + blockr;
                float g = skyg + blockg;
                float b = skyb + blockb;

                // Ambient floor that grows with the brighter of the two channels.
                float energy = Math.max(skyc, blockc);
                float ambient = 0.03F * energy;
                r = r * (0.99F - ambient) + ambient;
                g = g * (0.99F - ambient) + ambient;
                b = b * (0.99F - ambient) + ambient;

                r = Mth.m_14036_(r, 0.0F, 1.0F);
                g = Mth.m_14036_(g, 0.0F, 1.0F);
                b = Mth.m_14036_(b, 0.0F, 1.0F);
                // Scaling by energy keeps the unlit corner (block 0, sky 0) free of any gamma
                // lift, since energy and ambient are both 0 there.
                float gammaMul = mc.f_91066_.m_231927_().m_231551_().floatValue() * energy;
                float rr = 1.0F - r;
                float gg = 1.0F - g;
                float bb = 1.0F - b;
                rr = 1.0F - rr * rr * rr * rr;
                gg = 1.0F - gg * gg * gg * gg;
                bb = 1.0F - bb * bb * bb * bb;
                r = r * (1.0F - gammaMul) + rr * gammaMul;
                g = g * (1.0F - gammaMul) + gg * gammaMul;
                b = b * (1.0F - gammaMul) + bb * gammaMul;
                // The ambient floor is applied a second time, after the gamma blend, and not only
                // before it.
                ambient = 0.03F * energy;
                r = r * (0.99F - ambient) + ambient;
                g = g * (0.99F - ambient) + ambient;
                b = b * (0.99F - ambient) + ambient;

                r = Mth.m_14036_(r, 0.0F, 1.0F);
                g = Mth.m_14036_(g, 0.0F, 1.0F);
                b = Mth.m_14036_(b, 0.0F, 1.0F);

                LUMINANCE[blockIndex][skyIndex] = luminance(r, g, b);
            }
        }
    }

    private static float brightness(DimensionType dim, int lightLevel) {
        float v = lightLevel / 15.0F;
        // This maps 0 to 0 and 15 to 1. For example, level 8 gives 0.533 / 2.4 ≈ 0.222.
        v = v / (4.0F - 3.0F * v);
        return Mth.m_14179_(dim.f_63838_(), v, 1.0F);
    }

    private static boolean isOutdoorsForFog(LocalPlayer player) {
        Level level = player.m_9236_();
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        BlockPos eye = BlockPos.m_274446_(camera.m_90583_());
        // The camera position is tested, not the player's, so a third-person camera in the open
        // counts as outdoors.
        if (!level.m_45527_(eye)) {
            return false;
        }
        return level.m_45517_(LightLayer.SKY, eye) >= 8;
    }

    private static float targetFogBank() {
        if (!FeaturesConfig.trueNightFogEnabled || fogTicksLeft <= 0 || fogTotal <= 0) {
            return 0.0f;
        }
        // fogFadeIn counts down from FOG_FADE_TICKS to 0, so this fraction rises from 0 to 1.
        // Fade-out uses the last FOG_FADE_TICKS of fogTicksLeft.
        float fadeIn = fogFadeIn <= 0 ? 1.0f : 1.0f - (float) fogFadeIn / TrueNightClient.FOG_FADE_TICKS;
        float fadeOut = fogTicksLeft >= TrueNightClient.FOG_FADE_TICKS
            ? 1.0f
            : (float) fogTicksLeft / TrueNightClient.FOG_FADE_TICKS;
        return fogPeak * Mth.m_14036_(Math.min(fadeIn, fadeOut), 0.0f, 1.0f);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        Level level = mc.f_91073_;
        if (!TrueNightClient.isActive() || player == null || level == null) {
            fogTicksLeft = 0;
            fogFadeIn = 0;
            rollCooldown = 0;
            // The bank decays toward 0 each tick and snaps to exactly 0 below 0.002, so it does
            // settle at zero.
            smoothFogBank = Mth.m_14179_(0.18f, smoothFogBank, 0.0f);
            if (smoothFogBank < 0.002f) {
                smoothFogBank = 0f;
            }
            return;
        }

        long dayTime = level.m_46468_() % 24000L;
        // A jump from night to before 1000 clears the bank immediately, with no fade-out.
        if (TrueNightClient.lastDayTime > 13000L && dayTime < 1000L) {
            fogTicksLeft = 0;
            fogFadeIn = 0;
        }
        TrueNightClient.lastDayTime = dayTime;

        boolean night = dayTime >= 13000L && dayTime <= 23000L;
        if (!night || !FeaturesConfig.trueNightFogEnabled) {
            if (fogTicksLeft > 0) {
                // When night ends or fog is turned off, the remaining time is cut to the fade
                // window, so the bank fades out over at most FOG_FADE_TICKS and does not vanish at
                // once.
                fogTicksLeft = Math.min(fogTicksLeft, TrueNightClient.FOG_FADE_TICKS);
            }
        }

        if (fogFadeIn > 0) {
            fogFadeIn--;
        }

        // A new roll happens only while no bank is running, and the cooldown only counts down
        // during the night.
        if (fogTicksLeft > 0) {
            fogTicksLeft--;
        } else if (night && FeaturesConfig.trueNightFogEnabled) {
            if (rollCooldown > 0) {
                rollCooldown--;
            } else {
                // The first roll of a night fires at once when the cooldown is 0, which is also
                // the case right after logout.
                rollCooldown = TrueNightClient.FOG_ROLL_INTERVAL;
                float chance = Mth.m_14036_(FeaturesConfig.trueNightFogChance, 0f, 1f);
                // Spreads the configured chance over six rolls, one per FOG_ROLL_INTERVAL, so six
                // misses in a row happen with probability 1 - chance. For example, chance 0.5
                // gives perRoll ≈ 0.109, and 1 - 0.891^6 ≈ 0.5.
                float perRoll = 1f - (float) Math.pow(1f - chance, 1.0F / 6.0F);
                if (ThreadLocalRandom.current().nextFloat() < perRoll) {
                    float fMin = FeaturesConfig.trueNightFogMin;
                    // Because fMax is never below fMin, the peak range cannot be negative.
                    float fMax = Math.max(fMin, FeaturesConfig.trueNightFogMax);
                    fogPeak = fMin + ThreadLocalRandom.current().nextFloat() * (fMax - fMin);
                    // The lifetime is FOG_MIN_DURATION plus 0..2699 ticks. Math.max keeps the
                    // nextInt bound positive if both constants are set equal.
                    fogTotal = TrueNightClient.FOG_MIN_DURATION
                        + ThreadLocalRandom.current().nextInt(Math.max(1,
                            TrueNightClient.FOG_MAX_DURATION - TrueNightClient.FOG_MIN_DURATION));
                    fogTicksLeft = fogTotal;
                    fogFadeIn = TrueNightClient.FOG_FADE_TICKS;
                }
            }
        }

        smoothFogBank = Mth.m_14179_(0.18f, smoothFogBank, targetFogBank());
        if (smoothFogBank < 0.002f) {
            smoothFogBank = 0f;
        }
    }

    /**
     * LOW priority lets this handler read distances already set by default-priority handlers.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        // The bank applies only when the camera is not inside a fluid or other special fog medium.
        if (event.getType() != FogType.NONE) {
            return;
        }
        float intensity = fogBankIntensity();
        if (intensity <= 0.001f) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !isOutdoorsForFog(player)) {
            return;
        }

        float baseFar = event.getFarPlaneDistance();
        float baseNear = event.getNearPlaneDistance();
        // The far plane is pulled toward 42% of its base value, held within 48..96. For example,
        // base 192 gives a target of about 80.6. The min below means the fog is never pushed
        // farther out.
        float targetFar = Mth.m_14179_(intensity, baseFar, Mth.m_14036_(baseFar * 0.42f, 48f, 96f));
        float targetNear = Mth.m_14179_(intensity, baseNear, Math.max(baseNear, targetFar * 0.08f));
        // The near plane is kept at or below a quarter of the far plane so the fog still has a
        // gradient.
        targetNear = Math.min(targetNear, targetFar * 0.25f);

        event.setFarPlaneDistance(Math.min(baseFar, targetFar));
        event.setNearPlaneDistance(targetNear);
        event.setFogShape(FogShape.SPHERE);
        // Forge applies the changed plane distances and shape only when this event is canceled.
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        float intensity = fogBankIntensity();
        if (intensity <= 0.001f) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !isOutdoorsForFog(player)) {
            return;
        }
        float tr = 0.42f;
        float tg = 0.48f;
        float tb = 0.58f;
        // At full intensity the color moves at most 72% of the way toward the blue-grey target.
        float t = intensity * 0.72f;
        event.setRed(Mth.m_14179_(t, event.getRed(), tr));
        event.setGreen(Mth.m_14179_(t, event.getGreen(), tg));
        event.setBlue(Mth.m_14179_(t, event.getBlue(), tb));
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        TrueNightClient.lightmapActive = false;
        TrueNightClient.smoothFogBank = 0f;
        TrueNightClient.fogTicksLeft = 0;
        TrueNightClient.fogFadeIn = 0;
        TrueNightClient.rollCooldown = 0;
    }
}
