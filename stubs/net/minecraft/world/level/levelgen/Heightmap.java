// Stand-in for Minecraft 1.20.1's Heightmap (SRG names as the mod uses them); not the real class.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING // highest block that blocks movement or holds a fluid
    }
}
