// Stand-in for Minecraft 1.20.1's BooleanProperty; not the real class.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    protected BooleanProperty(String name) {
        super(name);
    }

    public static BooleanProperty m_61465_(String name) { // create
        return new BooleanProperty(name);
    }
}
