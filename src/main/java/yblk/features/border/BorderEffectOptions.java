/*
 * Maps the config keys accepted in effects harm mode to vanilla MobEffects. The LinkedHashMap
 * keeps insertion order for anything that iterates it, and an unknown key looks up null, which the
 * tick handler skips.
 */
package yblk.features.border;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/** MobEffect для режима вреда эффектами. */
public final class BorderEffectOptions {

    public static final Map<String, MobEffect> ALL = new LinkedHashMap<>();

    static {
        ALL.put("nausea", MobEffects.f_19604_);
        ALL.put("wither", MobEffects.f_19615_);
        ALL.put("poison", MobEffects.f_19614_);
        ALL.put("blindness", MobEffects.f_19610_);
        ALL.put("slowness", MobEffects.f_19597_);
        ALL.put("hunger", MobEffects.f_19612_);
        ALL.put("weakness", MobEffects.f_19613_);
    }

    private BorderEffectOptions() {
    }
}
