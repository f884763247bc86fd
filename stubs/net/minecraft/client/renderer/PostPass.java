// Stand-in for Minecraft 1.20.1's PostPass; not the real class. Implements the mod's PostPassAccessor as Mixin would.
package net.minecraft.client.renderer;

import yblk.features.mixin.PostPassAccessor;

/** One pass of a post chain: the shader effect it runs. */
public class PostPass implements PostPassAccessor {
    private final EffectInstance effect;

    public PostPass(EffectInstance effect) {
        this.effect = effect;
    }

    @Override
    public EffectInstance features$getEffect() {
        return effect;
    }
}
