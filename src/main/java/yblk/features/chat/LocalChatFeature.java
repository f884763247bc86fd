package yblk.features.chat;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;
import yblk.features.network.LocalChatConfigPacket;
import yblk.features.network.ModNetwork;

/**
 * Feature-обёртка над Local/Global-чатом. Чтобы возвращаемое нами состояние
 * {@link #isEnabled()} честно отражало живой {@code FeaturesConfig}, все мутаторы
 * НЕ кэшируют состояние, а сразу дёргают {@code FeaturesConfig.set..}.
 *
 * Менять настройку могут только игроки с правами уровня 2+.
 */
public class LocalChatFeature extends Feature {

    public LocalChatFeature() {
        super("local_chat", new ResourceLocation("features", "textures/gui/features/local_chat.png"));
    }

    @Override
    public boolean isEnabled() {
        return FeaturesConfig.localChatEnabled;
    }

    /**
     * Writes straight through to FeaturesConfig instead of caching, so isEnabled always reads the
     * live value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        // без прав изменение молча игнорируется
        if (!canPlayerConfigure()) return;
        FeaturesConfig.setLocalChatEnabled(enabled);
        // The new state is also sent to the server, since the client-side config change alone does
        // not affect chat handling there.
        ModNetwork.sendToServer(LocalChatConfigPacket.current());
    }

    @Override
    public boolean hasSettings() {
        return true;
    }

    @Override
    public boolean requiresOperator() {
        return true;
    }

    /** На сервере — всегда; на клиенте — только при правах уровня 2+. */
    @Override
    public boolean canPlayerConfigure() {
        // Off the client there is no local player to check, so configuring is always allowed.
        if (FMLEnvironment.dist != Dist.CLIENT) return true;
        // A null client player, as before joining a world, makes canEdit return false.
        return LocalChat.canEdit(localPlayer());
    }
}
