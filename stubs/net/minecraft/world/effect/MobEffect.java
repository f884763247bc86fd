// Stand-in for Minecraft 1.20.1's MobEffect; not the real class. An effect kind, keyed by identity.
package net.minecraft.world.effect;

public class MobEffect {
}
