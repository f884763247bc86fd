/*
 * Describes Hide Names as a feature with the id hide_names and its GUI icon. Its on/off state is
 * read from and written to FeaturesConfig rather than held in this object.
 */
package yblk.features.names;

import net.minecraft.resources.ResourceLocation;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;

/**
 * Feature descriptor for Hide Names; backed by {@link FeaturesConfig#hideNamesEnabled}.
 */
public class HideNamesFeature extends Feature {
    public HideNamesFeature() {
        super("hide_names", new ResourceLocation("features", "textures/gui/features/hide_names.png"));
    }

    @Override public boolean isEnabled() {
        return FeaturesConfig.hideNamesEnabled;
    }
    @Override public void setEnabled(boolean enabled) {
        FeaturesConfig.setHideNamesEnabled(enabled);
    }
    @Override public boolean hasSettings() {
        return true;
    }
    /**
     * Returns true with no check, so a player needs no operator level to configure it.
     */
    @Override public boolean canPlayerConfigure() {
        return true;
    }
}
