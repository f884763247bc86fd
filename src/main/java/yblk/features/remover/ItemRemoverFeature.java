/*
 * Presents the item remover as an operator-only feature with a settings screen. Its enabled state
 * is read from FeaturesConfig. Changes are written there locally and then sent to the server as a
 * full config packet, but only when the player is allowed to configure.
 */
package yblk.features.remover;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;
import yblk.features.network.ItemRemoverConfigPacket;
import yblk.features.network.ModNetwork;

public class ItemRemoverFeature extends Feature {

    public ItemRemoverFeature() {
        super("item_remover",
                new ResourceLocation("features", "textures/gui/features/item_remover.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.itemRemoverEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A refused change returns silently: neither the config nor the server is touched.
        if (!canPlayerConfigure()) return;

        FeaturesConfig.setItemRemoverEnabled(enabled);
        ModNetwork.sendToServer(ItemRemoverConfigPacket.current());
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    @Override
    public boolean requiresOperator() {
        return true;
    }

    @Override
    public boolean canPlayerConfigure() {
        // Outside the client distribution there is no local player to check, so configuring is
        // always allowed; on the client, a null local player is refused.
        if (FMLEnvironment.dist != Dist.CLIENT) return true;
        return ItemRemover.canEdit(localPlayer());
    }
}
