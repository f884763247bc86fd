/*
 * Draws a full-screen post-processing haze over the finished world view whenever BorderDanger
 * reports the HAZE effect with a visible intensity. The post chain is built lazily on first use
 * and resized when the window size changes. It is closed on each client resource reload, so the
 * next frame rebuilds it from the reloaded files. Each frame pushes the clamped intensity and a
 * biome-based tint into the "Intensity" and "HazeColor" uniforms of every pass before running the
 * chain. A failed build sets a flag that suppresses further attempts until the next reload clears
 * it.
 */
package yblk.features.client;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import yblk.features.border.BorderDanger;
import yblk.features.border.BorderZoneFx;
import yblk.features.mixin.PostChainAccessor;
import yblk.features.mixin.PostPassAccessor;

@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class BorderHazeEffect {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Post chain definition handed to the PostChain constructor in ensureChain.
     */
    private static final ResourceLocation CHAIN_ID =
            new ResourceLocation("features", "shaders/post/border_haze.json");

    /**
     * Shared by the render handler and the reload listener; null means not yet built or closed by
     * a reload.
     */
    private static PostChain chain;
    /**
     * Size the chain was last resized to, with -1 as a sentinel meaning no chain; it lets
     * ensureChain resize only when the window actually changes.
     */
    private static int lastW = -1;
    private static int lastH = -1;
    /**
     * Set when building the chain throws; while true, onRenderLevel returns before any build
     * attempt, so the error is logged once per reload rather than every frame.
     */
    private static boolean loadFailed;

    private BorderHazeEffect() {}

    /**
     * Reload listeners must be registered on the mod event bus, while the outer class listens on
     * the game bus, hence the separate nested subscriber.
     */
    @Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBus {
        private ModBus() {}

        @SubscribeEvent
        public static void onReload(RegisterClientReloadListenersEvent event) {
            // Runs on every resource reload: dropping the chain forces a rebuild against the new
            // resources, and clearing loadFailed gives a previously broken chain another try.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> {
                closeChain();
                loadFailed = false;
            });
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only the AFTER_LEVEL stage is handled, so the haze is applied once per frame on top of
        // the completed level render.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || !BorderDanger.hasFx(BorderZoneFx.HAZE)) {
            return;
        }
        float intensity = BorderDanger.visualIntensity(mc.f_91074_);
        // Intensities of 0.01 or below draw nothing and skip building the chain.
        if (intensity <= 0.01f || loadFailed) {
            return;
        }
        if (!ensureChain(mc)) {
            return;
        }

        float[] rgb = hazeRgb(mc);
        // Every pass gets the same values; a pass whose shader does not declare a uniform gets
        // null back and is simply skipped.
        for (PostPass pass : ((PostChainAccessor) chain).features$getPasses()) {
            EffectInstance effect = ((PostPassAccessor) pass).features$getEffect();
            Uniform u = effect.m_108952_("Intensity");
            if (u != null) {
                // The shader only ever sees 0..1, e.g. an intensity of 1.3 is sent as 1.0.
                u.m_5985_(Mth.m_14036_(intensity, 0f, 1f));
            }
            Uniform c = effect.m_108952_("HazeColor");
            if (c != null) {
                c.m_5889_(rgb[0], rgb[1], rgb[2]);
            }
        }

        // Clears blend, depth test and texture matrix state left over from world rendering before
        // the post passes draw.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.resetTextureMatrix();
        chain.m_110023_(event.getPartialTick());
        // Rebinds the main render target for writing after the chain has run, so later rendering
        // draws into it again.
        mc.m_91385_().m_83947_(false);
    }

    /**
     * Unpacks a 0xRRGGBB biome color at the player's position and lightens it; without a player a
     * fixed light grey is used.
     */
    private static float[] hazeRgb(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            return new float[]{0.72f, 0.76f, 0.80f};
        }
        int tint = player.m_9236_().m_204166_(player.m_20183_()).m_203334_().m_47539_();
        float r = ((tint >> 16) & 0xFF) / 255f;
        float g = ((tint >> 8) & 0xFF) / 255f;
        float b = (tint & 0xFF) / 255f;
        // Each channel is compressed into 0.22..0.97, e.g. 0 becomes 0.22 and 255 becomes 0.97, so
        // the haze is never fully dark or fully saturated.
        r = Mth.m_14036_(r * 0.75f + 0.22f, 0f, 1f);
        g = Mth.m_14036_(g * 0.75f + 0.22f, 0f, 1f);
        b = Mth.m_14036_(b * 0.75f + 0.22f, 0f, 1f);
        return new float[]{r, g, b};
    }

    /**
     * Returns false only when building the chain throws; otherwise the chain exists and matches
     * the current window size.
     */
    private static boolean ensureChain(Minecraft mc) {
        int w = mc.m_91268_().m_85441_();
        int h = mc.m_91268_().m_85442_();
        if (chain == null) {
            try {
                // On failure chain stays null and loadFailed is set, so onRenderLevel stops trying
                // until a reload.
                chain = new PostChain(mc.m_91097_(), mc.m_91098_(), mc.m_91385_(), CHAIN_ID);
                chain.m_110025_(w, h);
                lastW = w;
                lastH = h;
            } catch (Exception ex) {
                loadFailed = true;
                LOGGER.error("Failed to load border haze post chain", ex);
                return false;
            }
        } else if (w != lastW || h != lastH) {
            chain.m_110025_(w, h);
            lastW = w;
            lastH = h;
        }
        return true;
    }

    private static void closeChain() {
        if (chain != null) {
            chain.close();
            chain = null;
        }
        // Reset to the sentinel so the size no longer describes a chain that has been closed.
        lastW = -1;
        lastH = -1;
    }
}
