package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.config.FeaturesConfig;
import yblk.features.network.LocalChatConfigPacket;

/** Job 8: an operator's change on the local chat settings screen reaches the server and is rebroadcast. */
class LocalChatSettingsScreenTest {

    @TempDir
    Path gameDir;

    // At 427x240 for an operator: range box at (324, 78), admin bypass row at y 112.
    @Test
    void operatorsChangeReachesServerAndIsRebroadcast() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("local_chat");
        // Admin bypass starts on.
        assertTrue(client.render().contains("screen.features.local_chat.bypass.on"));

        client.click(60, 116);
        assertFalse(FeaturesConfig.localChatAdminBypass);
        // The toggle sends exactly one config packet.
        assertEquals(1, client.received(LocalChatConfigPacket.class).size());
        assertTrue(client.render().contains("screen.features.local_chat.bypass.off"));

        client.retype(330, 82, "64");
        assertEquals(64, FeaturesConfig.localChatRange);
        // Retyping sends packets along the way, not one for the final value only: four here, on
        // top of the toggle's one.
        assertEquals(5, client.received(LocalChatConfigPacket.class).size());
    }

    // Locked, everything moves 18 down: range box at y 96, bypass row at y 130.
    @Test
    void nonOperatorCannotChange() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("local_chat");
        client.loseRights();
        assertTrue(client.render().contains("screen.features.local_chat.locked"));
        // Positions are shifted 18 down to match the locked layout, so the clicks hit the real
        // controls and still change nothing.
        client.click(60, 134);
        client.retype(330, 100, "64");
        assertTrue(FeaturesConfig.localChatAdminBypass);
        // The range stays at its starting value of 100.
        assertEquals(100, FeaturesConfig.localChatRange);

        // A fresh client in its own directory. Only the server side lacks rights, so the screen
        // itself is not locked.
        client = new ConnectedClient(gameDir.resolve("other"), 2);
        client.serverPlayer.permissionLevel = 0;
        client.open("local_chat");
        client.click(60, 116);
        // Even so, the server player records no config packet.
        assertTrue(client.received(LocalChatConfigPacket.class).isEmpty());
    }
}
