// Stand-in for Minecraft 1.20.1's DamageSources (the level's damage sources; SRG names as the mod calls them); not the real class.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource outOfBorder = new DamageSource();

    public DamageSource m_269425_() { // outOfBorder
        return outOfBorder;
    }
}
