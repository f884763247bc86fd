// Stand-in for Minecraft 1.20.1's TagKey (SRG names as the mod calls them); not the real class.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    // Keys are interned like the game's, so one key per (registry, id) carries the tag's members.
    private static final Map<String, TagKey<?>> INTERNED = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    // Stand-in for the tag contents the game binds from data packs; a run fills it as its input.
    public final Set<T> values = ConcurrentHashMap.newKeySet();

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { // create
        return (TagKey<T>) INTERNED.computeIfAbsent(registry + "#" + location, k -> new TagKey<>(registry, location));
    }
}
