/*
 * Empties a player's head-type Curios slots for a while and hands back tasks that put the original
 * stacks back, all through reflection. suppressReflect finds the curio handler and keeps only the
 * slot types whose lowercased id passes isHeadSlot. For each non-empty stack it stores a copy,
 * writes ItemStack.f_41583_ into the slot and adds a task that writes the copy back at the same
 * index. Callers must run every returned task, or the items stay removed.
 */
package yblk.features.compat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;

/**
 * Curios — optional FP-hide helpers for items worn on the head slot.
 * Uses reflection so {@code CurioItem} / Curios API never hard-link on clients without Curios.
 */
public final class CuriosRfpCompat {
    private static final Set<String> HEAD_SLOT_IDS = Set.of(
            "head", "face", "hat", "crown", "headset", "mask", "eyes", "eye", "forehead", "glasses");

    private CuriosRfpCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded("curios");
    }

    /**
     * Returns restore tasks — call after first-person hide render to put items back.
     * When Curios is missing, returns an empty list.
     */
    public static List<Runnable> suppressHeadCurios(Player player) {
        List<Runnable> restore = new ArrayList<>();
        if (!isLoaded() || player == null) {
            return restore;
        }
        try {
            // Each slot's restore task is added right after that slot is cleared. If a later slot
            // throws, the list still covers every slot emptied so far.
            suppressReflect(player, restore);
        } catch (Throwable ignored) {
            // Curios API shape differs; keep whatever was suppressed so far.
        }
        return restore;
    }

    private static void suppressReflect(Player player, List<Runnable> restore) throws Exception {
        Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
        Method getInv = curiosApi.getMethod("getCuriosInventory", LivingEntity.class);
        Object optInv = getInv.invoke(null, player);
        Object handler = null;
        // Accepts either a LazyOptional or an Optional result; anything else leaves handler null,
        // and nothing is suppressed.
        if (optInv instanceof LazyOptional<?> lazy) {
            handler = lazy.orElse(null);
        } else if (optInv instanceof Optional<?> opt) {
            handler = opt.orElse(null);
        }
        if (handler == null) {
            return;
        }

        Method getCurios = handler.getClass().getMethod("getCurios");
        Object curiosMap = getCurios.invoke(handler);
        if (!(curiosMap instanceof Map<?, ?> map)) {
            return;
        }

        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Slot ids are matched without regard to case by lowercasing them with Locale.ROOT.
            String slotId = String.valueOf(entry.getKey()).toLowerCase(Locale.ROOT);
            if (!isHeadSlot(slotId)) {
                continue;
            }
            Object stacksHandler = entry.getValue();
            Method getStacks = stacksHandler.getClass().getMethod("getStacks");
            Object stacks = getStacks.invoke(stacksHandler);
            Method getSlots = stacks.getClass().getMethod("getSlots");
            int slots = (Integer) getSlots.invoke(stacks);
            for (int i = 0; i < slots; i++) {
                ItemStack stack = (ItemStack) stacks.getClass().getMethod("getStackInSlot", int.class)
                        .invoke(stacks, i);
                if (stack == null || stack.m_41619_()) {
                    continue;
                }
                // The restore task keeps this copy and its slot index, not the stack that was read
                // from the slot.
                ItemStack copy = stack.m_41777_();
                final int index = i;
                stacks.getClass().getMethod("setStackInSlot", int.class, ItemStack.class)
                        .invoke(stacks, index, ItemStack.f_41583_);
                // Each task catches its own failure, so one failed write does not throw into the
                // caller running the other tasks.
                restore.add(() -> {
                    try {
                        stacks.getClass().getMethod("setStackInSlot", int.class, ItemStack.class)
                                .invoke(stacks, index, copy);
                    } catch (Throwable ignored) {
                        // best-effort restore
                    }
                });
            }
        }
    }

    /**
     * Exact ids are checked first and substrings after that, so ids such as eyewear or spyglass
     * also count: eyewear contains eye, and spyglass contains glass.
     */
    private static boolean isHeadSlot(String slotId) {
        if (HEAD_SLOT_IDS.contains(slotId)) {
            return true;
        }
        return slotId.contains("head")
                || slotId.contains("hat")
                || slotId.contains("face")
                || slotId.contains("mask")
                || slotId.contains("crown")
                || slotId.contains("eye")
                || slotId.contains("glass");
    }
}
