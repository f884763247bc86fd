// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/**
 * Picks the renderer of an entity. Only the player renderer exists here (the game builds one per
 * entity type from its resources); other entities have none.
 */
public class EntityRenderDispatcher {
    private final PlayerRenderer playerRenderer = new PlayerRenderer();
    private final Quaternionf f_114363_ = new Quaternionf(); // cameraOrientation, set each frame by the level drawing
    private boolean f_114365_ = true; // shouldRenderShadow

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) { // getRenderer
        if (entity instanceof AbstractClientPlayer) {
            return (EntityRenderer) playerRenderer;
        }
        return null;
    }

    public void m_114468_(boolean renderShadow) { // setRenderShadow
        this.f_114365_ = renderShadow;
    }

    /** Block and sky light at the entity's eyes, packed as the lightmap coordinates. */
    public int m_114394_(Entity entity, float partialTick) { // getPackedLightCoords
        BlockPos pos = BlockPos.m_274446_(entity.m_20299_(partialTick));
        Level level = entity.m_9236_();
        // The game asks the entity's own renderer, which for some types reports other light
        // levels.
        int block = entity.m_6060_() ? 15 : level.m_45517_(LightLayer.BLOCK, pos);
        int sky = level.m_45517_(LightLayer.SKY, pos);
        return block << 4 | sky << 20;
    }

    public Quaternionf m_253208_() { // cameraOrientation
        return f_114363_;
    }
}
