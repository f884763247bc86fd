// Stand-in for Forge's ForgeRegistry (the implementation of IForgeRegistry); not the real class.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keyOf = new IdentityHashMap<>();

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return keyOf.get(value);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        // Forge refuses registration once a registry is frozen after loading; this stub never
        // freezes and takes values at any time.
        if (byKey.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate registration " + key);
        }
        byKey.put(key, value);
        keyOf.put(value, key);
    }

    @Override
    public synchronized Iterator<V> iterator() {
        return java.util.List.copyOf(byKey.values()).iterator();
    }
}
