// Stand-in for Minecraft 1.20.1's PlayerModel (SRG names as the mod uses them); not the real class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

/** The humanoid parts plus the player's outer layer: sleeves, trouser legs and jacket. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_ = new ModelPart(); // leftSleeve
    public final ModelPart f_103375_ = new ModelPart(); // rightSleeve
    public final ModelPart f_103376_ = new ModelPart(); // leftPants
    public final ModelPart f_103377_ = new ModelPart(); // rightPants
    public final ModelPart f_103378_ = new ModelPart(); // jacket

    /**
     * The game's version also sets the cloak and ears, which this stub lacks.
     */
    @Override
    public void m_8009_(boolean visible) { // setAllVisible
        super.m_8009_(visible);
        f_103374_.f_104207_ = visible;
        f_103375_.f_104207_ = visible;
        f_103376_.f_104207_ = visible;
        f_103377_.f_104207_ = visible;
        f_103378_.f_104207_ = visible;
    }
}
