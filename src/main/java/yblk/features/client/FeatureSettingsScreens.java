/*
 * Picks the settings screen for a feature by exact, case-sensitive match on its id and builds it
 * with the given parent screen. For any other id, the parent itself comes back, so a caller that
 * shows the result stays where it was.
 */
package yblk.features.client;

import net.minecraft.client.gui.screens.Screen;

import yblk.features.feature.Feature;

final class FeatureSettingsScreens {
    private FeatureSettingsScreens() {
    }

    static Screen open(Feature feature, Screen parent) {
        return switch (feature.getId()) {
            case "wetness" -> new WetnessSettingsScreen(parent);
            case "local_chat" -> new LocalChatSettingsScreen(parent);
            case "true_night" -> new TrueNightSettingsScreen(parent);
            case "real_first_person" -> new RealFirstPersonSettingsScreen(parent);
            case "hide_names" -> new HideNamesSettingsScreen(parent);
            case "f3_hide" -> new F3HideSettingsScreen(parent);
            case "hud_hide" -> new HudHideSettingsScreen(parent);
            case "border_danger" -> new BorderDangerSettingsScreen(parent);
            case "mob_spawn_block" -> new MobSpawnSettingsScreen(parent);
            case "inventory_revamp" -> new InventoryRevampSettingsScreen(parent);
            case "item_remover" -> new ItemRemoverSettingsScreen(parent);
            default -> parent;
        };
    }
}
