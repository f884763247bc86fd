// Stand-in for Minecraft 1.20.1's ResourceManager: reads assets/<namespace>/<path> from the classpath; not the real class.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Optional<Resource> m_213713_(ResourceLocation id) { // getResource
        String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
        URL url = Thread.currentThread().getContextClassLoader().getResource(path);
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }
}
