/*
 * Feature toggle for wetness that needs operator rights. On the client, only a player passing
 * WetnessAccess.canEdit may flip it, and a change is written to FeaturesConfig and then sent to
 * the server as a config packet.
 */
package yblk.features.wetness;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;
import yblk.features.network.ModNetwork;
import yblk.features.network.WetnessConfigPacket;

public class WetnessFeature extends Feature {

    public WetnessFeature() {
        super("wetness", new ResourceLocation("features", "textures/gui/features/wetness.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.wetnessEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A refusal is silent: nothing is written or sent.
        if (!canPlayerConfigure()) {
            return;
        }
        FeaturesConfig.setWetnessEnabled(enabled);
        ModNetwork.sendToServer(WetnessConfigPacket.current());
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
        // A non-client dist, such as a dedicated server, is always allowed; on the client the
        // local player is checked, and canEdit refuses a null player.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return true;
        }
        return WetnessAccess.canEdit(localPlayer());
    }
}
