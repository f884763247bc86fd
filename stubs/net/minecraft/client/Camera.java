// Stand-in for Minecraft 1.20.1's Camera (SRG names as the mod calls them); not the real class.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The render camera: where the view is, set from the entity it follows. */
public class Camera {
    private static final double THIRD_PERSON_DISTANCE = 4.0D;

    private Vec3 position = Vec3.f_82478_;

    // At the entity's eyes, or 4 blocks behind (or in front when mirrored) when detached.
    // The real camera also stops short of blocks in third person; this one does not.
    public void setup(Level level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        Vec3 eye = entity.m_20299_(partialTick);
        if (detached) {
            Vec3 look = entity.m_20252_(partialTick);
            double distance = mirror ? -THIRD_PERSON_DISTANCE : THIRD_PERSON_DISTANCE;
            eye = eye.m_82546_(look.m_82490_(distance));
        }
        this.position = eye;
    }

    public Vec3 m_90583_() { // getPosition
        return position;
    }
}
