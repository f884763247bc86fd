// Stand-in for Minecraft 1.20.1's ModelPart (SRG names as the mod uses them); not the real class.
package net.minecraft.client.model.geom;

/** One part of an entity model; only whether it is drawn is kept (no cubes, nothing draws). */
public final class ModelPart {
    public boolean f_104207_ = true; // visible
}
