/*
 * Gives read access to the effect instance of a single PostPass through a generated field
 * accessor.
 */
package yblk.features.mixin;

import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PostPass.class)
public interface PostPassAccessor {
    @Accessor("effect")
    EffectInstance features$getEffect();
}
