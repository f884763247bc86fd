// Stand-in for Minecraft 1.20.1's ShaderInstance; not the real class. Shaders are not rebuilt.
package net.minecraft.client.renderer;

/** A GL shader program; none is ever compiled here. */
public class ShaderInstance {
}
