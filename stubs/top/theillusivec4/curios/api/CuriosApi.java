// Stand-in for the Curios API entry point; not the real class. Each living entity gets its own
// curios handler (created empty on first use); a run adds slot types and stacks through it.
package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.common.capability.CuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, CuriosItemHandler> INVENTORIES =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static LazyOptional<CuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        if (livingEntity == null) {
            return LazyOptional.empty();
        }
        // Here any entity gets one; Curios defaults to players.
        CuriosItemHandler handler = INVENTORIES.computeIfAbsent(livingEntity, entity -> new CuriosItemHandler());
        return LazyOptional.of(() -> handler);
    }
}
