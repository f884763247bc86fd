// Stand-in for Minecraft 1.20.1's ParticleTypes (SRG names as the mod uses them); not the real class.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123761_ = new SimpleParticleType(); // RAIN
    public static final SimpleParticleType f_123769_ = new SimpleParticleType(); // SPLASH
    public static final SimpleParticleType f_175821_ = new SimpleParticleType(); // SNOWFLAKE
}
