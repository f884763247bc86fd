package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.config.FeaturesConfig;
import yblk.features.network.WetnessConfigPacket;

/** Job 9: the wetness settings screen; an operator's edits reach the server and are rebroadcast. */
class WetnessSettingsScreenTest {

    @TempDir
    Path gameDir;

    // At 427x240 the boxes sit at x 334, one per 16 px from y 48: rain, dry, torch, fire, lava, radius, freeze, armor.
    @Test
    void operatorsTypedValuesReachServer() throws Exception {
        // The client starts at permission level 2.
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("wetness");
        assertTrue(client.render().contains("screen.features.wetness.rain"));

        // x 340 is inside the boxes at x 334, and y 52 is within the rain row at 48.
        client.retype(340, 52, "2.5");
        assertEquals(2.5F, FeaturesConfig.wetnessRainRate);
        assertEquals(3, client.received(WetnessConfigPacket.class).size());

        client.retype(340, 164, "35");
        assertEquals(0.35F, FeaturesConfig.wetnessArmorSlow);
        // The "-" is not accepted, so the freeze box (child 6) shows 5 while the stored value
        // stays 30.
        client.retype(340, 148, "5-");
        assertEquals(30, FeaturesConfig.wetnessFreezeSeconds);
        assertEquals("5", ((EditBox) client.mc.f_91080_.m_6702_().get(6)).m_94155_());
    }

    // Locked: the notice pushes the rows 16 down, so the rain box is at y 64.
    @Test
    void nonOperatorCannotEdit() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("wetness");
        client.loseRights();
        assertTrue(client.render().contains("screen.features.wetness.locked"));
        client.retype(340, 68, "9");
        // The rain rate keeps its starting value of 1.0, and no packet is sent.
        assertEquals(1.0F, FeaturesConfig.wetnessRainRate);
        assertTrue(client.received(WetnessConfigPacket.class).isEmpty());
    }
}
