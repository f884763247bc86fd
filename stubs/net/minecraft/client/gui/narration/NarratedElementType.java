// Stand-in for Minecraft 1.20.1's NarratedElementType; not the real class.
package net.minecraft.client.gui.narration;

/**
 * The game's enum also has POSITION and HINT between these two.
 */
public enum NarratedElementType {
    TITLE,
    USAGE
}
