// Stand-in for Minecraft 1.20.1's ComponentContents (what a component shows: literal text or a translation); not the real class.
package net.minecraft.network.chat;

public interface ComponentContents {
}
