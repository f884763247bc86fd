// Stand-in for Minecraft 1.20.1's Fluid (only as the element type of fluid tags); not the real class.
package net.minecraft.world.level.material;

public class Fluid {
}
