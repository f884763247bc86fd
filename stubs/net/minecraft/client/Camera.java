// Stand-in for Minecraft 1.20.1's Camera (SRG names as the mod calls them); not the real class.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

/** The render camera: where the view is, at the eyes of the client's player that it follows. */
public class Camera {
    public Vec3 m_90583_() { // getPosition
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Always the player's eyes at partial tick 1; the game's camera interpolates and moves
        // back in third person.
        return player == null ? Vec3.f_82478_ : player.m_20299_(1.0F);
    }
}
