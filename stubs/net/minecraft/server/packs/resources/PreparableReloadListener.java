// Stand-in for Minecraft 1.20.1's PreparableReloadListener: what a resource reload calls; not the real class.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
