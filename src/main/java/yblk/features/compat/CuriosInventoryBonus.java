/*
 * Counts extra main-inventory slots granted by items worn in Curios slots, using reflection so
 * that no Curios class is linked directly. bonusSlots first checks that curios is loaded.
 * collectReflect then walks every slot of every curio slot type and sums FeaturesConfig.bonusFor
 * for each stack.
 */
package yblk.features.compat;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;

import yblk.features.config.FeaturesConfig;

/**
 * Adds main-inventory slots from configured curios, read via reflection.
 */
public final class CuriosInventoryBonus {
    private CuriosInventoryBonus() {}

    public static int bonusSlots(Player player) {
        if (player == null || !ModList.get().isLoaded("curios")) {
            return 0;
        }
        try {
            // Any reflection or cast failure anywhere in the walk throws away the partial sum and
            // yields 0.
            return collectReflect(player);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Methods are looked up on each object's runtime class, so the walk relies only on their names
     * and signatures: getCurios returning a Map, then getStacks, getSlots and getStackInSlot(int).
     */
    private static int collectReflect(Player player) throws Exception {
        Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
        Method getInv = curiosApi.getMethod("getCuriosInventory", LivingEntity.class);
        Object optInv = getInv.invoke(null, player);
        Object handler = unwrapHandler(optInv);
        if (handler == null) {
            return 0;
        }
        Method getCurios = handler.getClass().getMethod("getCurios");
        Object curiosMap = getCurios.invoke(handler);
        if (!(curiosMap instanceof Map<?, ?> map)) {
            return 0;
        }
        int total = 0;
        for (Object stacksHandler : map.values()) {
            Method getStacks = stacksHandler.getClass().getMethod("getStacks");
            Object stacks = getStacks.invoke(stacksHandler);
            Method getSlots = stacks.getClass().getMethod("getSlots");
            int slots = (Integer) getSlots.invoke(stacks);
            for (int i = 0; i < slots; i++) {
                ItemStack stack = (ItemStack) stacks.getClass().getMethod("getStackInSlot", int.class)
                        .invoke(stacks, i);
                total += FeaturesConfig.bonusFor(stack);
            }
        }
        return total;
    }

    /**
     * getCuriosInventory may return either a LazyOptional or an Optional. Any other type, or an
     * empty one, gives null and therefore a bonus of 0.
     */
    private static Object unwrapHandler(Object optInv) {
        if (optInv == null) {
            return null;
        }
        if (optInv instanceof LazyOptional<?> lazy) {
            return lazy.orElse(null);
        }
        if (optInv instanceof Optional<?> opt) {
            return opt.orElse(null);
        }
        return null;
    }
}
