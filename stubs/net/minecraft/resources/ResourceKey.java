// Stand-in for Minecraft 1.20.1's ResourceKey (a registry name plus an id); not the real class.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> m_135788_(ResourceLocation location) { // createRegistryKey
        // Not interned, unlike the game's keys, and equals is identity.
        return new ResourceKey<>(new ResourceLocation("minecraft", "root"), location);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
