// Stand-in for Forge 1.20.1's NamedGuiOverlay; not the real class.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** A HUD overlay under its id; the same overlay is always the same instance. */
public record NamedGuiOverlay(ResourceLocation id) {
}
