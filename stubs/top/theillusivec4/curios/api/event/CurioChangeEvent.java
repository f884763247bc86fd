// Stand-in for Curios' CurioChangeEvent (a curio slot's stack changed); not the real class.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class CurioChangeEvent extends LivingEvent {
    /**
     * Carries no slot or stacks, unlike Curios.
     */
    public CurioChangeEvent(LivingEntity living) {
        super(living);
    }
}
