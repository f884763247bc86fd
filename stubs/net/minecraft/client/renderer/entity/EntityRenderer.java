// Stand-in for Minecraft 1.20.1's EntityRenderer (SRG names as the mod calls them); not the real class.
// Implements the mod's EntityRendererAccessor as Mixin would.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

import yblk.features.mixin.EntityRendererAccessor;

/** Draws entities of type T. */
public abstract class EntityRenderer<T extends Entity> implements EntityRendererAccessor {

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) { // render
        // The base render draws the name tag in the game; drawing is not rebuilt.
    }

    /**
     * shouldShowName: no tag for an entity the local player cannot see. Teams, custom names and
     * the tag's range are not kept here.
     */
    @Override
    public boolean features$shouldShowName(Entity entity) {
        return !entity.invisible;
    }
}
