// Stand-in for Minecraft 1.20.1's Packet (a message sent over a connection); not the real class.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
