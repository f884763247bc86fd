/*
 * Reports whether Better Combat is in the middle of a weapon swing. It looks up
 * MinecraftClient_BetterCombat.isWeaponSwingInProgress by reflection and calls it on
 * Minecraft.m_91087_(). Mod presence and the method lookup are cached in static fields, so each is
 * resolved at most once per run.
 */
package yblk.features.compat;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.ModList;

/**
 * Better Combat (bettercombat) — weapon-swing animation owns the arm.
 * Uses {@code MinecraftClient_BetterCombat#isWeaponSwingInProgress()} via reflection.
 */
public final class BetterCombatRfpCompat {
    private static final String MOD_ID = "bettercombat";

    private static Boolean present;
    /**
     * 0 means the lookup has not been tried, 1 means swingInProgress is resolved, and -1 means the
     * lookup or a call failed; -1 is never reset.
     */
    private static int apiState;
    private static Method swingInProgress;

    private BetterCombatRfpCompat() {}

    public static boolean isLoaded() {
        if (present == null) {
            present = ModList.get().isLoaded(MOD_ID);
        }
        return present;
    }

    /** True while Better Combat is animating a weapon swing. */
    public static boolean isWeaponSwingInProgress() {
        if (!isLoaded()) {
            return false;
        }
        ensureReflect();
        if (apiState != 1 || swingInProgress == null) {
            return false;
        }
        try {
            Object result = swingInProgress.invoke(Minecraft.m_91087_());
            // Only a Boolean true counts; any other result, including null, yields false.
            return result instanceof Boolean swinging && swinging;
        } catch (Throwable t) {
            // A failed call turns the check off for the rest of the run instead of retrying on
            // every call.
            apiState = -1;
            swingInProgress = null;
            return false;
        }
    }

    private static void ensureReflect() {
        if (apiState != 0) {
            return;
        }
        try {
            Class<?> clientApi =
                    Class.forName("net.bettercombat.api.MinecraftClient_BetterCombat");
            swingInProgress = clientApi.getMethod("isWeaponSwingInProgress");
            apiState = 1;
        } catch (Throwable t) {
            swingInProgress = null;
            apiState = -1;
        }
    }
}
