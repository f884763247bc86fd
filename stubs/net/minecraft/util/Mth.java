// Stand-in for Minecraft 1.20.1's Mth (SRG names as the mod calls them); not the real class.
package net.minecraft.util;

public class Mth {
    /**
     * Exact here; the game's sin reads a lookup table, so its results differ slightly.
     */
    public static float m_14031_(float value) { // sin
        return (float) Math.sin(value);
    }

    public static int m_14045_(int value, int min, int max) { // clamp(int)
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14036_(float value, float min, float max) { // clamp(float)
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14179_(float delta, float start, float end) { // lerp(float)
        return start + delta * (end - start);
    }

    public static double m_14139_(double delta, double start, double end) { // lerp(double)
        return start + delta * (end - start);
    }

    public static float m_14189_(float delta, float start, float end) { // rotLerp: shortest way round
        float diff = (end - start) % 360.0F;
        if (diff >= 180.0F) {
            diff -= 360.0F;
        }
        if (diff < -180.0F) {
            diff += 360.0F;
        }
        return start + delta * diff;
    }

    public static int m_14167_(float value) { // ceil
        return (int) Math.ceil(value);
    }

    public static int m_14107_(double value) { // floor
        return (int) Math.floor(value);
    }
}
