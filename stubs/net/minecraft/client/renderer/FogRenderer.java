// Stand-in for Minecraft 1.20.1's FogRenderer; not the real class. Only its FogMode is used.
package net.minecraft.client.renderer;

public class FogRenderer {
    /**
     * The game's FogMode also has FOG_SKY.
     */
    public enum FogMode {
        FOG_TERRAIN
    }
}
