// Stand-in for Minecraft 1.20.1's LocalPlayer (SRG names as the mod calls them); not the real class.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The player this client controls. Its connection is serverPlayer, the server's player that the
 * client's packets come from (null while not connected).
 */
public class LocalPlayer extends AbstractClientPlayer {
    public ServerPlayer serverPlayer;
    /** Messages shown in the chat and above the hotbar (the game's Gui shows them), in order. */
    public final List<Component> shownChat = new ArrayList<>();
    public final List<Component> shownOverlay = new ArrayList<>();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    public void m_5661_(Component message, boolean overlay) { // displayClientMessage
        (overlay ? shownOverlay : shownChat).add(message);
    }
}
