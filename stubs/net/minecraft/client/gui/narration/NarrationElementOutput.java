// Stand-in for Minecraft 1.20.1's NarrationElementOutput; not the real class.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

/** Receives what the narrator would say about a GUI element. */
public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}
