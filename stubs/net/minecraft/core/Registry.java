// Stand-in for Minecraft 1.20.1's Registry, only as the type parameter of registry keys; not the real class.
package net.minecraft.core;

public interface Registry<T> {
}
