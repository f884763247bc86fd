// Stand-in for Minecraft 1.20.1's MobSpawnType; not the real class.
package net.minecraft.world.entity;

/**
 * The game has more spawn types, such as CHUNK_GENERATION.
 */
public enum MobSpawnType {
    NATURAL,
    SPAWNER,
    BREEDING,
    CONVERSION,
    BUCKET,
    SPAWN_EGG,
    COMMAND,
    DISPENSER
}
