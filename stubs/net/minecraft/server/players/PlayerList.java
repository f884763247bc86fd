// Stand-in for Minecraft 1.20.1's PlayerList (SRG names as the mod calls them); not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { // getPlayers: the live list; a run adds the players who joined
        return players;
    }

    public void m_11268_(Packet<?> packet) { // broadcastAll
        for (ServerPlayer player : players) {
            player.receivedPackets.add(packet);
        }
    }
}
