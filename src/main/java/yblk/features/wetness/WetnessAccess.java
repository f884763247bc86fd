/*
 * Lets only a non-null player for which m_20310_(2) holds edit wetness settings.
 */
package yblk.features.wetness;

import net.minecraft.world.entity.player.Player;

public final class WetnessAccess {

    private WetnessAccess() {
    }

    public static boolean canEdit(Player player) {
        return player != null && player.m_20310_(2);
    }
}
