package yblk.features.chat;

import net.minecraft.world.entity.player.Player;

import yblk.features.config.FeaturesConfig;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public final class LocalChat {
    private LocalChat() {}

    /** Функция включена в konfige? */
    public static boolean isActive() {
        return FeaturesConfig.localChatEnabled;
    }

    /**
     * Может ли игрок МЕНЯТЬ config? Только игрок с правами уровня 2+.
     */
    public static boolean canEdit(Player player) {
        // A null player is treated as having no rights, so callers may pass an absent client
        // player.
        return player != null && player.m_20310_(2);
    }

    /**
     * Слышит ли игрок локальный чат на любом расстоянии? Только при включённом
     * localChatAdminBypass и правах уровня 2+.
     */
    public static boolean canBypass(Player player) {
        // Bypass needs both the config flag and edit rights; with the flag off even level-2
        // players hear only within range.
        return FeaturesConfig.localChatAdminBypass && canEdit(player);
    }
}
