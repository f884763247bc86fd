// Stand-in for Forge's Capability; not the real class. One instance per type name, so == compares capabilities.
package net.minecraftforge.common.capabilities;

/**
 * Empty here; Forge's Capability has getName, isRegistered and orEmpty.
 */
public final class Capability<T> {
}
