// Stand-in for Minecraft 1.20.1's MobEffects (the constants the mod names, SRG names); not the real class.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19597_ = register("slowness"); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19604_ = register("nausea"); // CONFUSION
    public static final MobEffect f_19610_ = register("blindness"); // BLINDNESS
    public static final MobEffect f_19611_ = register("night_vision"); // NIGHT_VISION
    public static final MobEffect f_19612_ = register("hunger"); // HUNGER
    public static final MobEffect f_19613_ = register("weakness"); // WEAKNESS
    public static final MobEffect f_19614_ = register("poison"); // POISON
    public static final MobEffect f_19615_ = register("wither"); // WITHER
    public static final MobEffect f_19592_ = register("conduit_power"); // CONDUIT_POWER

    private static MobEffect register(String id) {
        MobEffect effect = new MobEffect();
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }
}
