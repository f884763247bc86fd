// Stand-in for Minecraft 1.20.1's ResourceManagerReloadListener (SRG names as the mod calls them); not the real class.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager); // onResourceManagerReload
}
