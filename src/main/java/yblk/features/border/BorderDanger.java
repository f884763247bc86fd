/*
 * Stateless helpers that turn an entity's distance to the world border into a harm check, eased
 * intensities and a warning stage, reading FeaturesConfig on every call. While the feature is off,
 * the intensities return 0, inHarmZone returns false and warningStage returns NONE.
 */
package yblk.features.border;

import net.minecraft.world.entity.Entity;

import yblk.features.config.FeaturesConfig;

public final class BorderDanger {

    private BorderDanger() {
        // Утилитарный класс
    }

    public static boolean isActive() {
        return FeaturesConfig.borderDangerEnabled;
    }

    public static double distanceToBorder(Entity entity) {
        return entity.m_9236_().m_6857_().m_61925_(entity);
    }

    public static boolean inHarmZone(Entity entity) {
        return isActive() && distanceToBorder(entity) < FeaturesConfig.borderDangerDistance;
    }

    /**
     * Also true in the approach band when the approach distance reaches past the visual distance,
     * because any warning stage counts.
     */
    public static boolean inVisualRange(Entity entity) {
        return visualIntensity(entity) > 0.001f || warningStage(entity) != WarningStage.NONE;
    }

    /** 0 — далеко, 1 — у границы/в опасной зоне (плавное нарастание эффектов). */
    public static float visualIntensity(Entity entity) {
        if (!isActive()) {
            return 0f;
        }
        double danger = FeaturesConfig.borderDangerDistance;
        // The visual edge is kept at least 0.01 beyond the danger edge, so the divisor below is
        // never zero or negative.
        double visual = Math.max(danger + 0.01, FeaturesConfig.borderVisualDistance);
        double dist = distanceToBorder(entity);
        if (dist >= visual) {
            return 0f;
        }
        if (dist <= danger) {
            return 1f;
        }
        // t runs from 0 at the visual edge to 1 at the danger edge and is eased by smoothstep
        // t²(3−2t). For example, danger 4, visual 12 and dist 8 give t 0.5 and a result of 0.5.
        float t = (float) ((visual - dist) / (visual - danger));
        return t * t * (3f - 2f * t);
    }

    /** 0 — вне ядра опасности, 1 — за границей. */
    public static float harmIntensity(Entity entity) {
        if (!isActive()) {
            return 0f;
        }
        double danger = FeaturesConfig.borderDangerDistance;
        double dist = distanceToBorder(entity);
        if (dist >= danger) {
            return 0f;
        }
        if (dist <= 0) {
            return 1f;
        }
        // Example: danger 4 and dist 1 give t 0.75 and 0.5625 × 1.5 = 0.84375, which reaches 1 at
        // or past the border.
        float t = (float) (1.0 - dist / danger);
        return t * t * (3f - 2f * t);
    }

    public enum WarningStage {
        NONE,
        APPROACH,
        DANGER
    }

    public static WarningStage warningStage(Entity entity) {
        if (!isActive() || !FeaturesConfig.borderShowWarning) {
            return WarningStage.NONE;
        }
        double dist = distanceToBorder(entity);
        // Danger is tested first, so an approach distance at or below the danger distance never
        // yields APPROACH.
        if (dist < FeaturesConfig.borderDangerDistance) {
            return WarningStage.DANGER;
        }
        if (dist < FeaturesConfig.borderApproachDistance) {
            return WarningStage.APPROACH;
        }
        return WarningStage.NONE;
    }

    public static boolean hasFx(BorderZoneFx fx) {
        return FeaturesConfig.borderZoneFx.contains(fx.configKey());
    }
}
