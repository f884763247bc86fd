// Stand-in for Minecraft 1.20.1's MobCategory; not the real class.
package net.minecraft.world.entity;

/**
 * The game has more categories, such as AMBIENT.
 */
public enum MobCategory {
    MONSTER,
    CREATURE,
    WATER_CREATURE,
    MISC
}
