// Stand-in for Minecraft 1.20.1's HumanoidModel (SRG names as the mod uses them); not the real class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** Head, hat, body, two arms and two legs. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_ = new ModelPart(); // head
    public final ModelPart f_102809_ = new ModelPart(); // hat
    public final ModelPart f_102810_ = new ModelPart(); // body
    public final ModelPart f_102811_ = new ModelPart(); // rightArm
    public final ModelPart f_102812_ = new ModelPart(); // leftArm
    public final ModelPart f_102813_ = new ModelPart(); // rightLeg
    public final ModelPart f_102814_ = new ModelPart(); // leftLeg

    public void m_8009_(boolean visible) { // setAllVisible
        f_102808_.f_104207_ = visible;
        f_102809_.f_104207_ = visible;
        f_102810_.f_104207_ = visible;
        f_102811_.f_104207_ = visible;
        f_102812_.f_104207_ = visible;
        f_102813_.f_104207_ = visible;
        f_102814_.f_104207_ = visible;
    }
}
