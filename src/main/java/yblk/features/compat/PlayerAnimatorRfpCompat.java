/*
 * Reports whether the playeranimator mod is loaded, asking Forge's mod list only on the first
 * call.
 */
package yblk.features.compat;

import net.minecraftforge.fml.ModList;

/**
 * Player Animator (playeranimator) — only its presence is reported.
 */
public final class PlayerAnimatorRfpCompat {
    private static final String MOD_ID = "playeranimator";

    /**
     * Null until isLoaded first runs, then the cached answer.
     */
    private static Boolean present;

    private PlayerAnimatorRfpCompat() {}

    public static boolean isLoaded() {
        if (present == null) {
            present = ModList.get().isLoaded(MOD_ID);
        }
        return present;
    }
}
