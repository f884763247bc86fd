// Stand-in for Minecraft 1.20.1's Pose (the poses the mod names, plus SLEEPING); not the real class.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    FALL_FLYING,
    SLEEPING,
    SWIMMING,
    CROUCHING,
    SITTING
}
