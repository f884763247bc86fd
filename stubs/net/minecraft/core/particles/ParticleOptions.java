// Stand-in for Minecraft 1.20.1's ParticleOptions (what a level is asked to spawn); not the real class.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
