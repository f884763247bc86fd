// Stand-in for Minecraft 1.20.1's SimpleParticleType (a particle kind without options); not the real class.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
