// Stand-in for Minecraft 1.20.1's CampfireBlock (SRG names as the mod uses them); not the real class.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    /**
     * The only property here; Minecraft's campfire also has FACING, SIGNAL_FIRE and WATERLOGGED.
     */
    public static final BooleanProperty f_51227_ = BooleanProperty.m_61465_("lit"); // LIT

    public CampfireBlock(String id) {
        super(id, true);
        // A placed campfire starts lit.
        m_49959_(new BlockState(this, Map.of(f_51227_, true)));
    }
}
