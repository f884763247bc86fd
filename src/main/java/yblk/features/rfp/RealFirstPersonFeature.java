/*
 * Exposes the real first person toggle as a feature card with id "real_first_person" and an icon;
 * the enabled state lives in FeaturesConfig, which both accessors go through, and the card reports
 * a settings screen.
 */
package yblk.features.rfp;

import net.minecraft.resources.ResourceLocation;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;

/** Feature card for real first person. */
public class RealFirstPersonFeature extends Feature {
    public RealFirstPersonFeature() {
        super("real_first_person",
                new ResourceLocation("features", "textures/gui/features/real_first_person.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.realFirstPersonEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        FeaturesConfig.setRealFirstPersonEnabled(enabled);
    }

    /** Has a settings screen. */
    @Override
    public boolean hasSettings() {
        return true;
    }
}
