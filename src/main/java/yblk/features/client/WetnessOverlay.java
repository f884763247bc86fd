/*
 * Draws a wetness icon above the hotbar once per frame, after the experience bar overlay, using
 * the local player's value from WetnessCapability on a 0 to 100 scale. Each frame measures real
 * elapsed time, eases a smoothed amount and icon stage toward the live value, and notes sudden
 * rises or falls to show a short arrow. The icon is crossfaded between neighbouring frames of a
 * horizontal atlas, with a percent label above it. All animation state is static and shared across
 * frames; lastAmount is written at the end of each handled frame so the next trend check compares
 * consecutive frames.
 */
package yblk.features.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import yblk.features.config.FeaturesConfig;
import yblk.features.wetness.Wetness;
import yblk.features.wetness.WetnessCapability;

/** Wetness HUD indicator, docked above the hotbar. */
@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class WetnessOverlay {

    /**
     * The atlas holds 16 px frames side by side; stage n is read from u = n * 16.
     */
    public static final ResourceLocation TEXTURE =
            new ResourceLocation("features", "textures/gui/wetness_hud.png");

    private static final int SIZE = 16;
    private static final int FRAMES = 5;

    /** Exponential smoothing — higher = snappier, lower = floatier. */
    private static final float AMOUNT_LERP = 10.0F;
    private static final float STAGE_LERP = 7.0F;

    /** Atlas dimensions — read from the texture image at runtime. */
    private static int atlasW = 128;
    /**
     * Fallback size used until resolveAtlasSize reads the image, and kept if that read fails.
     */
    private static int atlasH = SIZE;
    /**
     * Set after the first attempt whether it succeeded or not, so the image is read at most once.
     */
    private static boolean atlasSized = false;

    // ---- animation state ----
    private static float lastAmount   = -1.0F;
    /**
     * A value of -1 in lastAmount or smoothedAmount means no sample has been taken yet.
     */
    private static float smoothedAmount = -1.0F;
    private static float smoothedStage;
    private static long  lastNanos      = 0L;
    /**
     * trend is +1, -1 or 0; trendTicks counts down once per rendered frame.
     */
    private static int trend = 0, trendTicks = 0;
    private static boolean shakeSide = false;

    private WetnessOverlay() {}

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.EXPERIENCE_BAR.type()) return;
        if (!FeaturesConfig.wetnessEnabled) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91066_.f_92062_
                || player.m_7500_() || player.m_5833_()) return;

        Wetness wet = WetnessCapability.get(player);
        float amount = wet.get();

        // True delta time for frame-rate-independent smoothing.
        float dt = deltaSeconds();

        updateSmoothed(amount, dt);
        updateTrend(amount);

        // Hidden while dry and steady, but lastAmount is still updated so the trend check stays
        // frame to frame.
        if (smoothedAmount < 0.5F && amount < 0.5F && trend == 0) {
            lastAmount = amount;
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        int screenW = event.getWindow().m_85445_();
        int screenH = event.getWindow().m_85446_();
        // Centres the 16 px icon horizontally, 52 px above the bottom edge.
        int x = screenW / 2 - 8;
        int y = screenH - 52;

        // Shake the icon sideways when soaked.
        int targetStage = stageOf(amount);
        int xOff = 0;
        if (targetStage >= 4 || smoothedStage >= 3.5F) {
            // Alternates every 6 counts of f_19797_, giving a 1 px sideways jitter at the top
            // stage.
            shakeSide = player.f_19797_ / 6 % 2 == 1;
            if (shakeSide) xOff = 1;
        }

        resolveAtlasSize(mc);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Crossfade between neighbouring frames for fluid fades.
        drawInterpolatedIcon(g, x + xOff, y);
        // Reset so later HUD drawing is not left tinted or translucent.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        if (smoothedAmount >= 0.5F || amount >= 1.0F) {
            // Shows the smoothed value rounded, e.g. 42.6 reads "43%", centred over the icon.
            String label = Math.round(smoothedAmount) + "%";
            int tw = mc.f_91062_.m_92895_(label);
            g.m_280056_(mc.f_91062_, label, x + (SIZE - tw) / 2, y - 10, 0xFFB8D8E8, true);
        }

        if (trend != 0 && trendTicks > 0) {
            drawTrend(g, x + xOff, y, trend > 0, trendTicks);
        }

        lastAmount = amount;
    }

    /** True time since last frame, in SECONDS (so it's correct at any fps). */
    private static float deltaSeconds() {
        long now = System.nanoTime();
        // The first frame assumes 16 ms; the clamp to 1–100 ms keeps a stall from jumping the
        // animation in a single step.
        float dt = lastNanos == 0L ? 0.016f : (now - lastNanos) / 1_000_000_000.0F;
        lastNanos = now;
        return Mth.m_14036_(dt, 0.001F, 0.1F);
    }

    /**
     * Eases the smoothed value toward the real one using exponential smoothing
     * — the rate is per-second, so it feels identical on any framerate.
     */
    private static void updateSmoothed(float amount, float dt) {
        // The first sample snaps straight to the live value instead of easing.
        if (smoothedAmount < 0.0F) {
            smoothedAmount = amount;
            smoothedStage = stageOf(amount);
            return;
        }
        // The blend factors depend only on elapsed time, e.g. at dt 0.016 amountT is about 0.148
        // and stageT about 0.106.
        float amountT = 1.0F - (float) Math.exp(-AMOUNT_LERP * dt);
        float stageT = 1.0F - (float) Math.exp(-STAGE_LERP * dt);
        smoothedAmount = Mth.m_14179_(amountT, smoothedAmount, amount);
        smoothedStage = Mth.m_14179_(stageT, smoothedStage, stageOf(amount));
        // Fully dry — snap to zero once visually settled.
        if (amount < 0.01F && smoothedAmount < 0.15F) {
            smoothedAmount = 0.0F;
            smoothedStage = 0.0F;
        }
    }

    /** Draws two adjacent frames at once for gapless fades between stages. */
    private static void drawInterpolatedIcon(GuiGraphics g, int x, int y) {
        // E.g. smoothedStage 2.3 draws frame 2 at alpha 0.7 and frame 3 at 0.3; a blend under 0.02
        // draws only the lower frame.
        float stage = Mth.m_14036_(smoothedStage, 0.0F, FRAMES - 1);
        int from = Mth.m_14045_((int) Math.floor(stage), 0, FRAMES - 1);
        int to = Mth.m_14045_((int) Math.ceil(stage), 0, FRAMES - 1);
        float blend = stage - from; // 0..1 toward `to`

        if (from == to || blend < 0.02F) {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            blitStage(g, x, y, from);
            return;
        }
        // Two layers with complementary alpha = a smooth crossfade.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f - blend);
        blitStage(g, x, y, from);
        RenderSystem.setShaderColor(1f, 1f, 1f, blend);
        blitStage(g, x, y, to);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    private static void blitStage(GuiGraphics g, int x, int y, int stage) {
        int u = stage * SIZE;
        g.m_280163_(TEXTURE, x, y, u, 0, SIZE, SIZE, atlasW, atlasH);
    }

    private static void resolveAtlasSize(Minecraft mc) {
        if (atlasSized) return;
        try {
            Optional<Resource> resource = mc.m_91098_().m_213713_(TEXTURE);
            if (resource.isPresent()) {
                // Try-with-resources closes both the stream and the image.
                try (InputStream in = resource.get().m_215507_();
                     NativeImage image = NativeImage.m_85058_(in)) {
                    if (image.m_84982_() > 0 && image.m_85084_() > 0) {
                        atlasW = image.m_84982_();
                        atlasH = image.m_85084_();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        atlasSized = true;
    }

    private static void updateTrend(float amount) {
        if (lastAmount < 0.0F) { lastAmount = amount; return; }
        float delta = amount - lastAmount;
        // A change of more than 0.4 in one frame starts a 24-frame arrow; smaller changes count it
        // down and clear the trend at zero.
        if (delta > 0.4F) { trend = 1; trendTicks = 24; }
        else if (delta < -0.4F) { trend = -1; trendTicks = 24; }
        else if (trendTicks > 0) { trendTicks--; if (trendTicks == 0) trend = 0; }
    }

    private static int stageOf(float amount) {
        // Bands: below 1 is stage 0, then 1–25, 25–50, 50–75 and 75 and up for stages 1 to 4.
        if (amount < 1.0F) return 0;
        if (amount < 25.0F) return 1;
        if (amount < 50.0F) return 2;
        if (amount < 75.0F) return 3;
        return 4;
    }

    private static void drawTrend(GuiGraphics g, int x, int y, boolean rising, int ticks) {
        // The arrow's opacity rises as its count runs down: ticks 24 gives frame 0 and alpha 0x40,
        // ticks 4 gives frame 5 and alpha 0xD6.
        int frame = Mth.m_14045_(6 - ticks / 4, 0, 5);
        int alpha = 0x40 + frame * 0x1E;
        int color = (Math.min(0xFF, alpha) << 24) | (rising ? 0x50C8FF : 0x6496DC);
        // Three rows 4, 6 and 8 px wide, each offset one pixel further along dir from the tip.
        int tipY = rising ? y - 12 : y + SIZE + 1;
        int dir = rising ? -1 : 1;
        g.m_280509_(x + 6, tipY, x + 10, tipY + 1, color);
        g.m_280509_(x + 5, tipY + dir, x + 11, tipY + dir + 1, color);
        g.m_280509_(x + 4, tipY + dir * 2, x + 12, tipY + dir * 2 + 1, color);
    }
}
