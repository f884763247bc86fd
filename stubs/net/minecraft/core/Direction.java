// Stand-in for Minecraft 1.20.1's Direction (the side a capability is asked from); not the real class.
package net.minecraft.core;

/**
 * No constants here, unlike the game's six.
 */
public enum Direction {
}
