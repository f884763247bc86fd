/*
 * The operator-only feature entry for the inventory revamp; it reads and writes its enabled flag
 * in FeaturesConfig.
 */
package yblk.features.inventory;

import net.minecraft.resources.ResourceLocation;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;

public class InventoryRevampFeature extends Feature {

    public InventoryRevampFeature() {
        super("inventory_revamp", new ResourceLocation("features", "textures/gui/features/inventory_revamp.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.inventoryRevampEnabled;
    }

    @Override
    public void setEnabled(boolean value) {
        FeaturesConfig.setInventoryRevampEnabled(value);
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    /**
     * Returning true places this feature in FeatureRegistry.operatorOnly and makes the inherited
     * canPlayerConfigure depend on isLocalOperator.
     */
    @Override
    public boolean requiresOperator() {
        return true;
    }
}
