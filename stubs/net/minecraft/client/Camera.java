// Stand-in for Minecraft 1.20.1's Camera (SRG names as the mod calls them); not the real class.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** The render camera: where the view is. */
public class Camera {
    private Vec3 position = Vec3.f_82478_;

    public Vec3 m_90583_() { // getPosition
        return position;
    }
}
