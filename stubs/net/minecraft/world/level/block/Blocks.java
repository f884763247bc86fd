// Stand-in for Minecraft 1.20.1's Blocks (the constants the mod names; SRG names); not the real class.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("minecraft:air", false); // AIR
    public static final Block f_49991_ = new Block("minecraft:lava", true); // LAVA (a fluid counts as motion blocking)
    public static final Block f_50081_ = new Block("minecraft:torch", false); // TORCH
    public static final Block f_50082_ = new Block("minecraft:wall_torch", false); // WALL_TORCH
    public static final Block f_50083_ = new Block("minecraft:fire", false); // FIRE
    public static final Block f_50084_ = new Block("minecraft:soul_fire", false); // SOUL_FIRE
    public static final Block f_50139_ = new Block("minecraft:soul_torch", false); // SOUL_TORCH
    public static final Block f_50140_ = new Block("minecraft:soul_wall_torch", false); // SOUL_WALL_TORCH
    public static final Block f_50450_ = new Block("minecraft:magma_block", true); // MAGMA_BLOCK
    public static final Block f_50681_ = new Block("minecraft:lantern", true); // LANTERN
    public static final Block f_50682_ = new Block("minecraft:soul_lantern", true); // SOUL_LANTERN
    public static final Block f_50683_ = new CampfireBlock("minecraft:campfire"); // CAMPFIRE
    public static final Block f_50684_ = new CampfireBlock("minecraft:soul_campfire"); // SOUL_CAMPFIRE
}
