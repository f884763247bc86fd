// Stand-in for Forge's IForgeRegistry; not the real interface. Ids to values, iterable over values in registration order.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    boolean containsKey(ResourceLocation key);

    // For stand-in code: vanilla constants register themselves under their ids, a run adds what it needs.
    void register(ResourceLocation key, V value);
}
