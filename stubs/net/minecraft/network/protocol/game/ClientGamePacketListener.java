// Stand-in for Minecraft 1.20.1's ClientGamePacketListener (the client side that game packets go to); not the real class.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
