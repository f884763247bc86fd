/*
 * Feature toggle for spawn blocking, keyed "mob_spawn_block" with its GUI icon; its on/off state
 * lives in FeaturesConfig, which MobSpawnEvents reads on every spawn.
 */
package yblk.features.spawn;

import net.minecraft.resources.ResourceLocation;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;

public class MobSpawnBlockFeature extends Feature {

    public MobSpawnBlockFeature() {
        super("mob_spawn_block", new ResourceLocation("features", "textures/gui/features/mob_spawn_block.png"));
    }

    @Override
    public boolean isEnabled() {
        // Read straight from the config field, so a change made elsewhere shows here with no
        // cached copy.
        return FeaturesConfig.mobSpawnBlockEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        FeaturesConfig.setMobSpawnBlockEnabled(enabled);
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    @Override
    public boolean requiresOperator() {
        return true;
    }
}
