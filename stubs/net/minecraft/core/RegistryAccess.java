// Stand-in for Minecraft 1.20.1's RegistryAccess (handed to recipes that compute their result); not the real class.
package net.minecraft.core;

public interface RegistryAccess {
}
