// Stand-in for Minecraft 1.20.1's PostChain (SRG names as the mod calls them); not the real class.
// Implements the mod's PostChainAccessor as Mixin would.
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import yblk.features.mixin.PostChainAccessor;

/**
 * A post-processing chain read from its JSON resource: one pass per entry of "passes", each with
 * the effect named there (uniform values given in the pass are applied to it). Nothing is drawn:
 * render targets and processing are GL work.
 */
public class PostChain implements PostChainAccessor, AutoCloseable {
    private final List<PostPass> passes = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;

    /**
     * The texture manager and screen target are ignored here. The file's "targets" list and each
     * pass's "intarget", "outtarget" and "auxtargets" entries are never read, so no render targets
     * are made and each PostPass holds only its effect. The game's PostChain builds its render
     * targets and pass inputs and outputs from these.
     */
    public PostChain(TextureManager textureManager, ResourceManager resourceManager,
                     RenderTarget screenTarget, ResourceLocation location) throws IOException {
        Optional<Resource> resource = resourceManager.m_213713_(location);
        if (resource.isEmpty()) {
            throw new FileNotFoundException(location.toString());
        }
        Map<String, Object> json;
        try (InputStream in = resource.get().m_215507_()) {
            json = readJsonObject(in, location);
        }
        Object passList = json.get("passes");
        if (passList instanceof List<?> list) {
            for (Object entry : list) {
                Map<?, ?> pass = (Map<?, ?>) entry;
                String name = (String) pass.get("name");
                EffectInstance effect = new EffectInstance(resourceManager, name);
                if (pass.get("uniforms") instanceof List<?> uniforms) {
                    for (Object u : uniforms) {
                        Map<?, ?> def = (Map<?, ?>) u;
                        String uniformName = (String) def.get("name");
                        if (effect.m_108952_(uniformName) == null) {
                            throw new IOException("Uniform '" + uniformName + "' does not exist for '" + name + "'");
                        }
                        effect.m_108952_(uniformName).m_5941_(toFloats(def.get("values")));
                    }
                }
                passes.add(new PostPass(effect));
            }
        }
    }

    @Override
    public List<PostPass> features$getPasses() {
        return passes;
    }

    /**
     * Only the two numbers are stored here, and nothing else reads or changes with them. The
     * game's PostChain also resizes its render targets and updates each pass to the new size.
     */
    public void m_110025_(int width, int height) { // resize: the chain's targets follow the window size
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void m_110023_(float partialTick) { // process: runs each pass's shader, which is not rebuilt
    }

    @Override
    public void close() {
        // The chain's render targets and shaders are GL resources, which are not rebuilt.
    }

    // ---- minimal JSON reading for the shader definitions (the game uses Gson) ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> readJsonObject(InputStream in, ResourceLocation location) throws IOException {
        JsonReader reader = new JsonReader(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        Object value = reader.value();
        reader.skipSpace();
        if (!(value instanceof Map) || reader.pos != reader.text.length()) {
            throw new IOException("Invalid JSON in " + location);
        }
        return (Map<String, Object>) value;
    }

    static float[] toFloats(Object values) {
        if (!(values instanceof List<?> list)) {
            return new float[0];
        }
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ((Number) list.get(i)).floatValue();
        }
        return out;
    }

    private static final class JsonReader {
        final String text;
        int pos;

        JsonReader(String text) {
            this.text = text;
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        Object value() throws IOException {
            skipSpace();
            if (pos >= text.length()) {
                throw error();
            }
            char c = text.charAt(pos);
            if (c == '{') {
                pos++;
                Map<String, Object> map = new LinkedHashMap<>();
                skipSpace();
                if (peek() == '}') {
                    pos++;
                    return map;
                }
                while (true) {
                    skipSpace();
                    String key = string();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                    if (peek() == ',') {
                        pos++;
                    } else {
                        expect('}');
                        return map;
                    }
                }
            }
            if (c == '[') {
                pos++;
                List<Object> list = new ArrayList<>();
                skipSpace();
                if (peek() == ']') {
                    pos++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    skipSpace();
                    if (peek() == ',') {
                        pos++;
                    } else {
                        expect(']');
                        return list;
                    }
                }
            }
            if (c == '"') {
                return string();
            }
            if (text.startsWith("true", pos)) {
                pos += 4;
                return Boolean.TRUE;
            }
            if (text.startsWith("false", pos)) {
                pos += 5;
                return Boolean.FALSE;
            }
            if (text.startsWith("null", pos)) {
                pos += 4;
                return null;
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            try {
                return Double.parseDouble(text.substring(start, pos));
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        String string() throws IOException {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (pos < text.length()) {
                char c = text.charAt(pos++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c == '\\') {
                    if (pos >= text.length()) {
                        break;
                    }
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'n' -> sb.append('\n');
                        case 't' -> sb.append('\t');
                        case 'r' -> sb.append('\r');
                        case 'b' -> sb.append('\b');
                        case 'f' -> sb.append('\f');
                        case 'u' -> {
                            if (pos + 4 > text.length()) {
                                throw error();
                            }
                            sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                            pos += 4;
                        }
                        default -> sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            throw error();
        }

        char peek() {
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        void expect(char c) throws IOException {
            if (peek() != c) {
                throw error();
            }
            pos++;
        }

        IOException error() {
            return new IOException("Malformed JSON at offset " + pos);
        }
    }
}
