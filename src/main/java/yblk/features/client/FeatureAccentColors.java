/*
 * Finds a border accent colour for a feature icon and caches it per icon location. On a cache
 * miss, the icon is loaded through the client resource manager and decoded. Its opaque, coloured
 * pixels are then grouped into a coarse colour histogram weighted by alpha and saturation. The
 * average colour of the heaviest group gets more saturation and brightness through an HSV round
 * trip and is packed as opaque ARGB. The nested hook empties the cache on every client resource
 * reload, so icons are sampled again after resource packs change.
 */
package yblk.features.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Accent colour sampled from a feature icon texture (saturation-weighted, tuned for panel borders).
 */
public final class FeatureAccentColors {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Opaque grey returned for a null icon, a missing client or resource, a read or decode
     * failure, or an icon with no qualifying pixels.
     */
    private static final int FALLBACK = 0xFF9A9AA8;
    /**
     * Fallback results are stored as well, so a missing or unreadable icon is not read again until
     * clear runs.
     */
    private static final Map<ResourceLocation, Integer> CACHE = new HashMap<>();

    private FeatureAccentColors() {}

    public static int get(ResourceLocation icon) {
        if (icon == null) return FALLBACK;
        Integer cached = CACHE.get(icon);
        if (cached != null) return cached;
        // Whatever sample returns is cached, including FALLBACK from a call made before the client
        // exists.
        int color = sample(icon);
        CACHE.put(icon, color);
        return color;
    }

    public static void clear() {
        CACHE.clear();
    }

    private static int sample(ResourceLocation icon) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return FALLBACK;
        ResourceManager resources = mc.m_91098_();
        Optional<Resource> resource = resources.m_213713_(icon);
        if (resource.isEmpty()) return FALLBACK;
        // Both the stream and the decoded native image are closed even when decoding or sampling
        // throws.
        try (InputStream in = resource.get().m_215507_(); NativeImage image = NativeImage.m_85058_(in)) {
            return pickAccent(image);
        } catch (Exception e) {
            LOGGER.warn("Failed to sample accent from {}", icon, e);
            return FALLBACK;
        }
    }

    private static int pickAccent(NativeImage image) {
        int w = image.m_84982_();
        int h = image.m_85084_();
        if (w <= 0 || h <= 0) return FALLBACK;

        // Each bucket sums fixed-point weights and weighted channel values, so its average is the
        // real mean of its pixels rather than the bucket's corner colour.
        Map<Integer, long[]> buckets = new HashMap<>(); // key -> [weight, sumR, sumG, sumB]
        double meanR = 0, meanG = 0, meanB = 0, meanW = 0;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int abgr = image.m_84985_(x, y);
                // The alpha byte sits at the top of the pixel value and red in the lowest byte.
                int a = (abgr >>> 24) & 0xFF;
                if (a < 48) continue;
                int b = (abgr >>> 16) & 0xFF;
                int g = (abgr >>> 8) & 0xFF;
                int r = abgr & 0xFF;

                int max = Math.max(r, Math.max(g, b));
                int min = Math.min(r, Math.min(g, b));
                int chroma = max - min;
                float lum = r * 0.2126F + g * 0.7152F + b * 0.0722F;

                // Drops near-grey pixels (chroma under 16) and pixels too dark or too bright by
                // Rec. 709 luminance; pure white has luminance 255 and is skipped.
                if (chroma < 16 || lum < 22 || lum > 242) continue;

                float sat = (float) chroma / Math.max(1, max);
                // Saturation scales the weight from 0.35 to 1.0, times opacity: (255,0,0) fully
                // opaque has sat 1 and weight 1.0, while (200,180,170) has sat 0.15 and weight
                // about 0.45.
                float weight = (a / 255.0F) * (0.35F + 0.65F * sat);
                meanR += r * weight;
                meanG += g * weight;
                meanB += b * weight;
                meanW += weight;

                // Keeps the top 5 bits of each channel in a 15-bit key; (255,0,0) maps to 31<<10 =
                // 31744.
                int key = ((r >> 3) << 10) | ((g >> 3) << 5) | (b >> 3);
                long[] acc = buckets.computeIfAbsent(key, k -> new long[4]);
                // Weight in thousandths, at least 1, so every kept pixel counts; weight 1.0 adds
                // 1000.
                long iw = Math.max(1, Math.round(weight * 1000));
                acc[0] += iw;
                acc[1] += r * iw;
                acc[2] += g * iw;
                acc[3] += b * iw;
            }
        }

        if (!buckets.isEmpty()) {
            long bestW = 0;
            long[] best = null;
            for (long[] acc : buckets.values()) {
                // Strict comparison keeps the first bucket met on a tie, in HashMap iteration
                // order.
                if (acc[0] > bestW) {
                    bestW = acc[0];
                    best = acc;
                }
            }
            if (best != null && best[0] > 0) {
                int r = (int) (best[1] / best[0]);
                int g = (int) (best[2] / best[0]);
                int b = (int) (best[3] / best[0]);
                return pack(boostForBorder(r, g, b));
            }
        }

        if (meanW > 0.001) {
            int r = (int) Math.round(meanR / meanW);
            int g = (int) Math.round(meanG / meanW);
            int b = (int) Math.round(meanB / meanW);
            return pack(boostForBorder(r, g, b));
        }

        return FALLBACK;
    }

    /**
     * Saturation becomes s*1.12+0.04 and value max(v,0.42)*1.06, both clamped to 1; s=0.5, v=0.3
     * becomes s=0.60, v≈0.445.
     */
    private static int[] boostForBorder(int r, int g, int b) {
        float[] hsv = rgbToHsv(r, g, b);
        hsv[1] = Mth.m_14036_(hsv[1] * 1.12F + 0.04F, 0F, 1F);
        hsv[2] = Mth.m_14036_(Math.max(hsv[2], 0.42F) * 1.06F, 0F, 1F);
        return hsvToRgb(hsv[0], hsv[1], hsv[2]);
    }

    /**
     * Red goes into bits 16–23 here, the reverse of the image pixel layout.
     */
    private static int pack(int[] rgb) {
        return 0xFF000000
            | ((rgb[0] & 0xFF) << 16)
            | ((rgb[1] & 0xFF) << 8)
            | (rgb[2] & 0xFF);
    }

    private static float[] rgbToHsv(int r, int g, int b) {
        float rf = r / 255F;
        float gf = g / 255F;
        float bf = b / 255F;
        float max = Math.max(rf, Math.max(gf, bf));
        float min = Math.min(rf, Math.min(gf, bf));
        float d = max - min;
        float h;
        if (d < 1e-6F) h = 0;
        else if (max == rf) h = ((gf - bf) / d) % 6;
        else if (max == gf) h = (bf - rf) / d + 2;
        else h = (rf - gf) / d + 4;
        h /= 6F;
        // A negative red-sector hue wraps into [0,1): (255,0,128) gives about -0.084, then 0.916.
        if (h < 0) h += 1F;
        float s = max <= 1e-6F ? 0 : d / max;
        return new float[] {h, s, max};
    }

    /**
     * The sector is h*6, so h=0.916 gives 5.5 and falls into the final red/blue branch; channels
     * are clamped to 0–255 after rounding.
     */
    private static int[] hsvToRgb(float h, float s, float v) {
        float c = v * s;
        float x = c * (1F - Math.abs((h * 6F) % 2F - 1F));
        float m = v - c;
        float rf, gf, bf;
        float sector = h * 6F;
        if (sector < 1) {
            rf = c;
            gf = x;
            bf = 0;
        } else if (sector < 2) {
            rf = x;
            gf = c;
            bf = 0;
        } else if (sector < 3) {
            rf = 0;
            gf = c;
            bf = x;
        } else if (sector < 4) {
            rf = 0;
            gf = x;
            bf = c;
        } else if (sector < 5) {
            rf = x;
            gf = 0;
            bf = c;
        } else {
            rf = c;
            gf = 0;
            bf = x;
        }
        return new int[] {
            Mth.m_14045_(Math.round((rf + m) * 255), 0, 255),
            Mth.m_14045_(Math.round((gf + m) * 255), 0, 255),
            Mth.m_14045_(Math.round((bf + m) * 255), 0, 255)
        };
    }

    @Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ReloadHook {
        private ReloadHook() {}

        @SubscribeEvent
        public static void onRegisterReload(RegisterClientReloadListenersEvent event) {
            // The cast lets the lambda serve as a reload listener, and each reload then empties
            // the cache.
            event.registerReloadListener((ResourceManagerReloadListener) manager -> clear());
        }
    }
}
