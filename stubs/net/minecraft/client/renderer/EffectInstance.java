// Stand-in for Minecraft 1.20.1's EffectInstance (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.shaders.Uniform;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * A post-processing shader program, read from shaders/program/NAME.json. Nothing is compiled;
 * only its declared uniforms are kept, with their values.
 */
public class EffectInstance {
    private final Map<String, Uniform> uniformMap = new LinkedHashMap<>();

    public EffectInstance(ResourceManager resourceManager, String name) throws IOException {
        int colon = name.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : name.substring(0, colon);
        String path = colon < 0 ? name : name.substring(colon + 1);
        ResourceLocation location = new ResourceLocation(namespace, "shaders/program/" + path + ".json");
        Optional<Resource> resource = resourceManager.m_213713_(location);
        if (resource.isEmpty()) {
            throw new FileNotFoundException(location.toString());
        }
        Map<String, Object> json;
        try (InputStream in = resource.get().m_215507_()) {
            json = PostChain.readJsonObject(in, location);
        }
        Object uniforms = json.get("uniforms");
        if (uniforms instanceof List<?> list) {
            for (Object entry : list) {
                Map<?, ?> def = (Map<?, ?>) entry;
                String uniformName = (String) def.get("name");
                // The number of values is not checked against count here, while the game rejects a
                // list of more than one value whose size differs from count.
                int count = ((Number) def.get("count")).intValue();
                Uniform uniform = new Uniform(count);
                uniform.m_5941_(PostChain.toFloats(def.get("values")));
                uniformMap.put(uniformName, uniform);
            }
        }
    }

    /** The uniform of that name, or null when the program declares none. */
    public Uniform m_108952_(String name) { // getUniform
        return uniformMap.get(name);
    }
}
