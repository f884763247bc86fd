/*
 * Static queries over FeaturesConfig that decide which HUD elements are hidden and who may change
 * that setting.
 */
package yblk.features.hud;

import net.minecraft.world.entity.player.Player;

import yblk.features.config.FeaturesConfig;

public final class HudHide {

    private HudHide() {}

    public static boolean isActive() {
        return FeaturesConfig.hudHideEnabled;
    }

    /**
     * An element counts as hidden only while the feature is on, so turning it off shows every
     * element again without clearing the per-element flags.
     */
    public static boolean isHidden(HudElement element) {
        return isActive() && FeaturesConfig.isHudElementHidden(element);
    }

    /**
     * Unlike isHidden, this does not consult isActive.
     */
    public static boolean showOnChange(HudElement element) {
        return FeaturesConfig.isHudShowOnChange(element);
    }

    public static boolean canEdit(Player player) {
        if (!FeaturesConfig.hudHideAdminLocked) {
            return true;
        }
        // While admin-locked, a null player is refused.
        return player != null && player.m_20310_(2);
    }
}
