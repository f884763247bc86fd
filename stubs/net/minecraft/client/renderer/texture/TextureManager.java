// Stand-in for Minecraft 1.20.1's TextureManager (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Textures by id. */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> f_118468_ = new HashMap<>(); // byPath

    public void m_118495_(ResourceLocation id, AbstractTexture texture) { // register
        AbstractTexture old = f_118468_.put(id, texture);
        // A texture replaced under the same id is closed, as the game does.
        if (old != null && old != texture) {
            old.close();
        }
    }

    public void m_118513_(ResourceLocation id) { // release
        f_118468_.remove(id);
    }
}
