/*
 * The HUD-hiding feature entry; it reads and writes the enabled flag in FeaturesConfig and gates
 * changes through HudHide.canEdit.
 */
package yblk.features.hud;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;

public class HudHideFeature extends Feature {

    public HudHideFeature() {
        super("hud_hide", new ResourceLocation("features", "textures/gui/features/hud_hide.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.hudHideEnabled;
    }

    /**
     * A refused change is dropped silently and leaves the config as it was.
     */
    @Override
    public void setEnabled(boolean value) {
        if (!canPlayerConfigure()) {
            return;
        }
        FeaturesConfig.setHudHideEnabled(value);
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    /**
     * Overrides the base rule, since requiresOperator stays false here: off the client this always
     * allows, and on the client the admin-lock setting in HudHide.canEdit decides.
     */
    @Override
    public boolean canPlayerConfigure() {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return true;
        }
        return HudHide.canEdit(localPlayer());
    }
}
