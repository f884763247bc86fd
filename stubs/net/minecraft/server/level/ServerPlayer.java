// Stand-in for Minecraft 1.20.1's ServerPlayer (SRG names as the mod calls them); not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    // What this player's client was sent: network messages, chat lines, overlay (action bar) messages.
    public final List<Object> receivedPackets = new ArrayList<>();
    public final List<Component> receivedChat = new ArrayList<>();
    public final List<Component> receivedOverlay = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, Level level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public void m_213846_(Component message) { // sendSystemMessage
        receivedChat.add(message);
    }

    public void m_5661_(Component message, boolean overlay) { // displayClientMessage
        (overlay ? receivedOverlay : receivedChat).add(message);
    }
}
