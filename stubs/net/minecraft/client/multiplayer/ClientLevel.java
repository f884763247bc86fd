// Stand-in for Minecraft 1.20.1's ClientLevel (SRG names as the mod calls them); not the real class.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/** The level as the client sees it. Particles are not drawn but kept, so a run can read them. */
public class ClientLevel extends Level {
    /** Every particle added, in order. */
    public final List<ParticleOptions> addedParticles = new ArrayList<>();
    /** Ticks left of the sky flash a lightning bolt gives (the game sets it on a strike). */
    public int skyFlashTime;

    public ClientLevel(DimensionType dimensionType) {
        super(true, dimensionType);
    }

    public int m_104819_() { // getSkyFlashTime
        return skyFlashTime;
    }

    /**
     * getSkyDarken: how bright the sky light is, 1 at noon down to 0.2 at night, dimmed by rain.
     * The stand-in has no thunder.
     */
    public float m_104805_(float partialTick) {
        float time = m_46942_(partialTick);
        float dark = 1.0F - ((float) Math.cos(time * ((float) Math.PI * 2F)) * 2.0F + 0.2F);
        dark = 1.0F - Math.max(0.0F, Math.min(1.0F, dark));
        dark *= 1.0F - m_46722_(partialTick) * 5.0F / 16.0F;
        return dark * 0.8F + 0.2F;
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) { // addParticle
        addedParticles.add(particle);
    }
}
