package yblk.features.mixin;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Mixin generates the implementation. Call it by casting a renderer to this interface.
 */
@Mixin(EntityRenderer.class)
public interface EntityRendererAccessor {
    /**
     * Exposes the protected vanilla shouldShowName, the rule that decides whether an entity's name
     * tag is drawn at all.
     */
    @Invoker("shouldShowName")
    boolean features$shouldShowName(Entity entity);
}
