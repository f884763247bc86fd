package yblk.features.names;

import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import yblk.features.config.FeaturesConfig;

/**
 * Hide Names: decides whether a player's nametag is hidden, depending on the
 * selected {@link HideNamesMode}.
 */
public final class HideNames {

    private HideNames() {}

    /** Whether the feature is enabled. */
    public static boolean isActive() {
        return FeaturesConfig.hideNamesEnabled;
    }

    /** The configured mode. */
    public static HideNamesMode mode() {
        return FeaturesConfig.hideNamesMode;
    }

    /** Who may change the {@linkplain #mode() mode}: anyone. */
    public static boolean canEditMode(Player player) {
        // The player is ignored, so a null player also gets true.
        return true;
    }

    /** Who may change the admin-only lock flags: anyone when unlocked, else operators. */
    public static boolean canEditAdmin(Player player) {
        // While unlocked, every caller passes, including a null player. While locked, a null
        // player fails through isOperator.
        if (!FeaturesConfig.hideNamesAdminLocked) return true;
        return isOperator(player);
    }

    /** Who may see the admin-lock toggle itself: operators only. */
    public static boolean canSeeAdminLock(Player player) {
        return isOperator(player);
    }

    /** Operator check (permission level 2). */
    public static boolean isOperator(Player player) {
        // A null player is never an operator.
        return player != null && player.m_20310_(2);
    }

    /**
     * Should the nametag for {@code target} be fully hidden? {@code FULL} always
     * hides; {@code MASKS} hides while the target wears a hiding item. The
     * distance-based modes never hide outright.
     */
    public static boolean shouldFullyHide(Player target) {
        if (!isActive() || target == null) return false;
        // The switch has no default, so adding a mode constant will not compile until that mode is
        // handled here.
        return switch (mode()) {
            case FULL -> true;
            case MASKS -> wearsHidingItem(target);
            case PROXIMITY_FADE, LOOK_CLOSE -> false;
        };
    }

    /** Head-slot or Curios item check. */
    public static boolean wearsHidingItem(Player player) {
        if (stackHides(player.m_6844_(EquipmentSlot.HEAD))) return true;
        return curiosHasHidingItem(player);
    }

    /**
     * Matches by registry id: an exact id from the config list, or any item in any namespace whose
     * path contains "bandana" or "balaclava". Empty stacks and items with no registry key never
     * hide.
     */
    private static boolean stackHides(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (rl == null) return false;
        if (FeaturesConfig.hideNamesItems.contains(rl.toString())) return true;
        // Locale.ROOT keeps the lowercasing the same whatever the system locale is.
        String path = rl.m_135815_().toLowerCase(Locale.ROOT);
        return path.contains("bandana") || path.contains("balaclava");
    }

    /** Curios lookup is best-effort and reflective — it must never break the game. */
    private static boolean curiosHasHidingItem(Player player) {
        // Skips all reflection when Curios is not loaded.
        if (!ModList.get().isLoaded("curios")) return false;
        // Any failure is caught below and treated as no hiding item. This covers a missing class
        // or method, an exception from the invoked method, and a bad cast.
        try {
            Class<?> api = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Object optInv = api.getMethod("getCuriosInventory", LivingEntity.class)
                    .invoke(null, player);
            Object handler = null;
            // Both a LazyOptional and an Optional result are unwrapped; any other result type
            // counts as no handler.
            if (optInv instanceof LazyOptional<?> lazy) {
                handler = lazy.orElse(null);
            } else if (optInv instanceof Optional<?> opt) {
                handler = opt.orElse(null);
            }
            if (handler == null) return false;

            // ICuriosItemHandler#getCurios() -> Map<String, ICurioStacksHandler>
            Object curiosMap = handler.getClass().getMethod("getCurios").invoke(handler);
            if (!(curiosMap instanceof Map<?, ?> map)) return false;
            for (Object stacksHandler : map.values()) {
                // ICurioStacksHandler#getStacks() -> IItemHandlerModifiable
                Object stacks = stacksHandler.getClass().getMethod("getStacks").invoke(stacksHandler);
                int slots = (int) stacks.getClass().getMethod("getSlots").invoke(stacks);
                for (int i = 0; i < slots; i++) {
                    ItemStack stack = (ItemStack) stacks.getClass()
                            .getMethod("getStackInSlot", int.class).invoke(stacks, i);
                    if (stackHides(stack)) return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }
}
