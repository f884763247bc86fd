/*
 * Lists the five poses the settings screen can preview; each maps to a translation key and to its
 * current offset in FeaturesConfig, which RfpPoseOverride supplies as the body offset while
 * tuning.
 */
package yblk.features.rfp;

import yblk.features.config.FeaturesConfig;

/** Pose shown live while tuning offsets in the RFP settings screen. */
public enum RfpTunePose {
    STAND,
    SNEAK,
    SIT,
    SWIM,
    ELYTRA;

    public String langKey() {
        return "screen.features.real_first_person.tune." + name().toLowerCase();
    }

    public float offset() {
        // Config is read on each call, so edited offsets apply immediately.
        return switch (this) {
            case STAND -> FeaturesConfig.rfpOffsetStand;
            case SNEAK -> FeaturesConfig.rfpOffsetSneak;
            case SIT -> FeaturesConfig.rfpOffsetSit;
            case SWIM -> FeaturesConfig.rfpOffsetSwim;
            case ELYTRA -> FeaturesConfig.rfpOffsetElytra;
        };
    }
}
