// Stand-in for Minecraft 1.20.1's LightLayer (SRG names as the mod uses them); not the real class.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
