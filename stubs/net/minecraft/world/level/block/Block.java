// Stand-in for Minecraft 1.20.1's Block (an id, whether it blocks movement, its default state); not the real class.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    // Whether the block counts for the MOTION_BLOCKING heightmap (solid, or holding a fluid).
    private final boolean blocksMotion;
    private BlockState defaultState;

    public Block(String id, boolean blocksMotion) {
        this.id = id;
        this.blocksMotion = blocksMotion;
        this.defaultState = new BlockState(this, Map.of());
    }

    protected final void m_49959_(BlockState state) { // registerDefaultState
        this.defaultState = state;
    }

    public final BlockState m_49966_() { // defaultBlockState
        return defaultState;
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    @Override
    public String toString() {
        return id;
    }
}
