package yblk.features.f3;

import net.minecraft.world.entity.player.Player;

import yblk.features.config.FeaturesConfig;

/**
 * Public API for F3 debug line filtering. Use this from your mod:
 * <p>
 * <pre>{@code
 * if (F3Hide.isHidden(F3Element.FPS)) {
 *     // skip drawing FPS
 * }
 * }</pre>
 */
public final class F3Hide {
    private F3Hide() {}

    public static boolean isActive() {
        return FeaturesConfig.f3HideEnabled;
    }

    /**
     * Nothing counts as hidden while the feature is off, whatever the per-element settings say.
     */
    public static boolean isHidden(F3Element element) {
        return isActive() && FeaturesConfig.isF3ElementHidden(element);
    }

    /**
     * Without the admin lock anyone may edit; with it, a null player is refused and otherwise
     * permission level 2 is required.
     */
    public static boolean canEdit(Player player) {
        if (!FeaturesConfig.f3HideAdminLocked) {
            return true;
        }
        return player != null && player.m_20310_(2);
    }
}
