// Stand-in for Minecraft 1.20.1's block state Property; not the real class.
package net.minecraft.world.level.block.state.properties;

/**
 * No equals here; in Minecraft properties of the same name and type are equal.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
