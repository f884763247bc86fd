// Stand-in for Minecraft 1.20.1's DamageSource (what hurt an entity); not the real class.
package net.minecraft.world.damagesource;

public class DamageSource {
}
