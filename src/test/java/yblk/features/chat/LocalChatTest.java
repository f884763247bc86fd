/*
 * Sends chat as ServerChatEvents from players on two levels and reads what each player received.
 * Covers delivery by range, the leading `!` for global messages, the permission-2 bypass across
 * levels, config packets on login and from operators, and the client side of the config packet.
 * JUnit makes a new instance per test, so the server and both levels start fresh each time.
 */
package yblk.features.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;
import yblk.features.network.LocalChatConfigPacket;
import yblk.features.network.ModNetwork;

/** Job 8: local chat reaches players in range, `!` reaches all, and operators change its config. */
class LocalChatTest {

    @TempDir
    Path gameDir;

    private final MinecraftServer server = new MinecraftServer();
    private final Level overworld = new Level(false);
    private final Level nether = new Level(false);

    /**
     * All players share y 64 and z 0, so x alone sets distances on one level.
     */
    private ServerPlayer join(Level level, String name, double x) {
        ServerPlayer player = Game.join(server, level, name);
        player.m_6034_(x, 64, 0);
        return player;
    }

    /**
     * True when a listener cancelled the event, which here means the mod delivered the message
     * itself; false leaves vanilla chat untouched.
     */
    private boolean say(ServerPlayer sender, String text) {
        return MinecraftForge.EVENT_BUS.post(new ServerChatEvent(sender, text));
    }

    /**
     * Gives "count:last line" per player, such as "1:chat.features.local Alex: hello", or "0:"
     * when nothing arrived.
     */
    private static List<String> heard(ServerPlayer... players) {
        return Arrays.stream(players).map(p -> p.receivedChat.size() + ":"
                + (p.receivedChat.isEmpty() ? "" : p.receivedChat.get(p.receivedChat.size() - 1).getString())).toList();
    }

    private static long configPackets(ServerPlayer player) {
        return player.receivedPackets.stream().filter(p -> p instanceof LocalChatConfigPacket).count();
    }

    @Test
    void localReachesRangeBangReachesAllAndOperatorsEditConfig() throws Exception {
        Game.client(gameDir);
        FeaturesConfig.setLocalChatEnabled(true);
        ServerPlayer alex = join(overworld, "Alex", 0);
        ServerPlayer near = join(overworld, "Near", 60);
        ServerPlayer far = join(overworld, "Far", 150);
        ServerPlayer away = join(nether, "Away", 0);
        ServerPlayer admin = join(nether, "Admin", 500);
        admin.permissionLevel = 2;

        assertTrue(say(alex, "hello"));
        String local = "chat.features.local Alex: hello";
        // At the default range of 100: Alex and Near at 60 hear, Far at 150 does not, Away on the
        // other level does not, and Admin with permission 2 does through the bypass.
        assertEquals(List.of("1:" + local, "1:" + local, "0:", "0:", "1:" + local), heard(alex, near, far, away, admin));
        // The `!` and the spaces after it are stripped, and the message reaches every player on
        // both levels.
        assertTrue(say(alex, "!  everyone"));
        String global = "chat.features.global Alex: everyone";
        assertEquals(List.of("2:" + global, "2:" + global, "1:" + global, "1:" + global, "2:" + global),
                heard(alex, near, far, away, admin));
        // A bare `!` is still cancelled but sent to nobody.
        assertTrue(say(alex, " ! "));
        assertEquals(List.of(2, 2, 1, 1, 2), List.of(alex.receivedChat.size(), near.receivedChat.size(),
                far.receivedChat.size(), away.receivedChat.size(), admin.receivedChat.size()));

        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(near));
        assertEquals(1, configPackets(near));

        Game.localPlayer(admin);
        // Sent as Admin, who has permission 2: range and bypass change, and the new config goes
        // once to each player, giving Near its second.
        ModNetwork.sendToServer(new LocalChatConfigPacket(true, 30, false));
        assertEquals(30, FeaturesConfig.localChatRange);
        assertFalse(FeaturesConfig.localChatAdminBypass);
        assertEquals(List.of(1L, 2L, 1L, 1L, 1L), List.of(configPackets(alex), configPackets(near),
                configPackets(far), configPackets(away), configPackets(admin)));

        Game.localPlayer(near);
        // Near has no permission set, so every field is ignored and nobody gets a packet.
        ModNetwork.sendToServer(new LocalChatConfigPacket(false, 200, true));
        assertTrue(FeaturesConfig.localChatEnabled);
        assertEquals(30, FeaturesConfig.localChatRange);
        assertEquals(1, configPackets(alex));
    }

    @Test
    void rangeBoundaryBypassAndUntouchedMessages() throws Exception {
        Game.server(gameDir);
        ServerPlayer alex = join(overworld, "Alex", 0);
        assertFalse(say(alex, "vanilla"));
        assertTrue(alex.receivedChat.isEmpty());

        FeaturesConfig.setLocalChatEnabled(true);
        // Range 0 still reaches Edge at 1 but not Past at 1.01, so the range used is at least 1
        // and its bound is inclusive.
        FeaturesConfig.setLocalChatRange(0);
        ServerPlayer edge = join(overworld, "Edge", 1);
        ServerPlayer past = join(overworld, "Past", 1.01);
        ServerPlayer mod = join(nether, "Mod", 0);
        mod.permissionLevel = 1;
        ServerPlayer op = join(nether, "Op", 0);
        op.permissionLevel = 2;
        // Blank text is not cancelled and the mod sends it to nobody.
        assertFalse(say(alex, "   "));
        assertTrue(say(alex, "hi"));
        // Mod with permission 1 on the other level gets nothing; Op with 2 gets it through the
        // bypass.
        assertEquals(List.of(1, 1, 0, 0, 1), List.of(alex.receivedChat.size(), edge.receivedChat.size(),
                past.receivedChat.size(), mod.receivedChat.size(), op.receivedChat.size()));

        FeaturesConfig.setLocalChatAdminBypass(false);
        op.m_6034_(1000, 64, 0);
        ServerPlayer nearOp = join(overworld, "NearOp", 0.5);
        nearOp.permissionLevel = 2;
        say(alex, "hi");
        // With bypass off, Op moved to 1000 gets no more, while NearOp at 0.5 hears by distance
        // alone.
        assertEquals(List.of(2, 1, 1), List.of(edge.receivedChat.size(), op.receivedChat.size(),
                nearOp.receivedChat.size()));
    }

    @Test
    void configPacketFieldsArriveAtThePlayer() throws Exception {
        Game.client(gameDir);
        ServerPlayer alex = Game.join(server, overworld, "Alex");
        Game.localPlayer(alex);

        ModNetwork.sendToPlayer(alex, new LocalChatConfigPacket(true, 77, false));
        assertEquals(List.of(true, 77, false), List.of(FeaturesConfig.localChatEnabled,
                FeaturesConfig.localChatRange, FeaturesConfig.localChatAdminBypass));
        ModNetwork.sendToPlayer(alex, new LocalChatConfigPacket(false, 900, true));
        // 900 arrives as 512, the same cap the file load applies.
        assertEquals(List.of(false, 512, true), List.of(FeaturesConfig.localChatEnabled,
                FeaturesConfig.localChatRange, FeaturesConfig.localChatAdminBypass));
    }
}
