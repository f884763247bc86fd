// Stand-in for Minecraft 1.20.1's LiteralContents (plain text of a component); not the real class.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
