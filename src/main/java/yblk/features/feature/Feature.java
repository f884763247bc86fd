/*
 * Base type for the toggleable features: each subclass fixes an id and icon, and the title and
 * description keys are built from that id. Subclasses own the enabled state through isEnabled and
 * setEnabled. When requiresOperator returns true, canPlayerConfigure also needs isLocalOperator to
 * pass, and that is always false away from the client.
 */
package yblk.features.feature;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yblk.features.client.FeatureAccentColors;

public abstract class Feature {

    private final String id;
    private final ResourceLocation icon;

    protected Feature(String id, ResourceLocation icon) {
        this.id = id;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public ResourceLocation getIcon() {
        return icon;
    }

    /**
     * On the client the colour is looked up by icon in FeatureAccentColors; on any other dist a
     * fixed constant is returned, so FeatureAccentColors is never touched there.
     */
    public int getAccentColor() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return FeatureAccentColors.get(icon);
        }
        return 0xFF9A9AA8;
    }

    /**
     * The id is appended to a fixed prefix, so id "hud_hide" gives the key
     * "feature.features.hud_hide".
     */
    public Component getTitle() {
        return Component.m_237115_("feature.features." + id);
    }

    public Component getDescription() {
        return Component.m_237115_("feature.features." + id + ".desc");
    }

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean value);

    public void onToggle(boolean enabled) {}

    public boolean hasSettings() {
        return false;
    }

    public boolean requiresOperator() {
        return false;
    }

    /**
     * A feature that does not require an operator is configurable by anyone; otherwise the answer
     * comes from the local player check below.
     */
    public boolean canPlayerConfigure() {
        if (!requiresOperator()) {
            return true;
        }
        return isLocalOperator();
    }

    protected static boolean isLocalOperator() {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return false;
        }
        Player player = localPlayer();
        // A null local player, for example before a world is joined, counts as not operator.
        return player != null && player.m_20310_(2);
    }

    /** The client's player, read through {@link Client} so a dedicated server never loads it. */
    protected static Player localPlayer() {
        return Client.player();
    }

    /** Client-only, isolated so the server never loads client classes. */
    private static final class Client {
        private static Player player() {
            return Minecraft.m_91087_().f_91074_;
        }
    }
}
