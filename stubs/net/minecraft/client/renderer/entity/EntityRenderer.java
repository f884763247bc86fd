// Stand-in for Minecraft 1.20.1's EntityRenderer (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/** Draws entities of type T. */
public abstract class EntityRenderer<T extends Entity> {

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) { // render
        // The base render draws the name tag in the game; drawing is not rebuilt.
    }
}
