// Stand-in for Minecraft 1.20.1's FogType (what the camera is in); not the real class.
package net.minecraft.world.level.material;

public enum FogType {
    /**
     * Minecraft's also has LAVA and POWDER_SNOW, so ordinals differ.
     */
    WATER,
    NONE
}
