// Stand-in for Minecraft 1.20.1's MobEffectInstance (SRG names as the mod calls them); not the real class.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    // ambient / visible (particles) / showIcon only change how the effect is drawn, which nothing here does.
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect m_19544_() { // getEffect
        return effect;
    }

    public int m_19557_() { // getDuration
        return duration;
    }

    public int m_19564_() { // getAmplifier
        return amplifier;
    }

    /** update: a stronger, or equally strong and longer, instance of the same effect takes over. */
    public boolean m_19558_(MobEffectInstance other) {
        // The game keeps the losing instance hidden when it outlasts the winner; this stub drops
        // it.
        if (other.amplifier > amplifier || (other.amplifier == amplifier && other.duration > duration)) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }
}
