/*
 * Registers a toggleable feature under the id "true_night" with its icon and a settings screen;
 * its on/off state lives in FeaturesConfig, read from a field and written through a setter.
 */
package yblk.features.night;

import net.minecraft.resources.ResourceLocation;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;

public class TrueNightFeature extends Feature {

    public TrueNightFeature() {
        super("true_night",
                new ResourceLocation("features", "textures/gui/features/true_night.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.trueNightEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        FeaturesConfig.setTrueNightEnabled(enabled);
    }

    @Override
    public boolean hasSettings() {
        return true;
    }
}
