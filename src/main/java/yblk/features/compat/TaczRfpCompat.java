/*
 * Detects TaCZ items. A stack counts if its registry namespace contains tacz, or if its item
 * implements IGun or IAnimationItem, which are looked up by reflection. Mod presence and both
 * classes are cached statically, and a failed lookup sets reflectFailed for the rest of the run.
 */
package yblk.features.compat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class TaczRfpCompat {
    private static final String MOD_ID = "tacz";

    private static Boolean present;
    private static Class<?> iGun;
    private static Class<?> iAnimationItem;
    private static boolean reflectFailed;

    private TaczRfpCompat() {
    }

    public static boolean isLoaded() {
        if (present == null) {
            present = ModList.get().isLoaded(MOD_ID);
        }
        return present;
    }

    public static boolean shouldDelegateArms(Player player) {
        if (!isLoaded() || player == null) {
            return false;
        }
        // True if either of the stacks read from the player through m_21205_ or m_21206_
        // qualifies.
        return isTaczStack(player.m_21205_()) || isTaczStack(player.m_21206_());
    }

    public static boolean isTaczStack(ItemStack stack) {
        if (!isLoaded() || stack == null || stack.m_41619_()) {
            return false;
        }

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // This namespace check needs no reflection. It also matches namespaces that only contain
        // tacz, such as taczaddon.
        if (id != null && ("tacz".equals(id.m_135827_()) || id.m_135827_().contains("tacz"))) {
            return true;
        }

        if (reflectFailed) {
            return false;
        }
        ensureReflect();
        if (reflectFailed) {
            return false;
        }

        Object item = stack.m_41720_();
        try {
            if (iGun != null && iGun.isInstance(item)) {
                return true;
            }
            if (iAnimationItem != null && iAnimationItem.isInstance(item)) {
                return true;
            }
        } catch (Throwable t) {
            reflectFailed = true;
            // If the instanceof check throws, the item's id path decides instead: a path of
            // ak47_rifle counts because it contains rifle. Later calls skip reflection and return
            // false whenever the namespace check fails.
            return id != null && (id.m_135815_().contains("gun")
                    || id.m_135815_().contains("pistol")
                    || id.m_135815_().contains("rifle")
                    || id.m_135815_().contains("shotgun"));
        }

        return false;
    }

    private static void ensureReflect() {
        // The lookup runs at most once, because this returns early once either class is found or
        // reflectFailed is set.
        if (iGun != null || iAnimationItem != null || reflectFailed) {
            return;
        }
        try {
            iGun = Class.forName("com.tacz.guns.api.item.IGun");
        } catch (ClassNotFoundException ignored) {
            iGun = null;
        }
        try {
            iAnimationItem = Class.forName("com.tacz.guns.api.item.IAnimationItem");
        } catch (ClassNotFoundException ignored) {
            iAnimationItem = null;
        }
        // Reflection is marked failed only when both classes are missing; finding one class is
        // enough.
        if (iGun == null && iAnimationItem == null) {
            reflectFailed = true;
        }
    }
}
