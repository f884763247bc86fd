/*
 * Registers the f3_hide feature with its icon and keeps its enabled state in the shared
 * FeaturesConfig flag. Changes are refused when the current player may not configure the feature.
 */
package yblk.features.f3;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;

/** F3 hide feature registration. */
public class F3HideFeature extends Feature {

    public F3HideFeature() {
        super("f3_hide", new ResourceLocation("features", "textures/gui/features/f3_hide.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.f3HideEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Without permission the request is ignored silently and the config flag stays as it was.
        if (!canPlayerConfigure()) {
            return;
        }
        FeaturesConfig.setF3HideEnabled(enabled);
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    /**
     * Admin lock for toggling; always allowed outside the client.
     */
    @Override
    public boolean canPlayerConfigure() {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return true;
        }
        // F3Hide.canEdit allows anyone unless the admin lock is on; then it needs a non-null
        // player for whom m_20310_(2) holds.
        return F3Hide.canEdit(localPlayer());
    }
}
