package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.border.BorderBarrierVisual;
import yblk.features.border.BorderHarmMode;
import yblk.features.border.BorderWarningStyle;
import yblk.features.config.FeaturesConfig;

/**
 * Job 7: the border danger settings screen, with its colour picker and warning text sub-screens
 * giving their values back. At 427x240 the panel spans x 33..394, y 22..210; see each step.
 */
class BorderDangerSettingsScreenTest {

    @TempDir
    Path gameDir;

    // Harm distance box at (338, 28); harm modes at y 89; warning toggle at y 123; styles at y 151.
    @Test
    void screenEditsDistancesModesAndWarning() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        client.open("border_danger");
        // The harm distance box is labelled with this key, so the screen opened on the right
        // feature.
        assertTrue(client.render().contains("screen.features.border_danger.distance.harm"));

        // The click lands inside the harm distance box at (338, 28). The value is stored as the
        // keys arrive, with no confirm step.
        client.retype(345, 33, "40");
        assertEquals(40, FeaturesConfig.borderDangerDistance);
        // First style button on the y 151 row.
        client.click(60, 155);
        assertEquals(BorderWarningStyle.CHAT, FeaturesConfig.borderWarningStyle);
        // The warning toggle at y 123 starts on, so one click turns it off.
        client.click(50, 127);
        assertFalse(FeaturesConfig.borderShowWarning);
        // The right-hand harm mode button at y 89.
        client.click(300, 95);
        assertEquals(BorderHarmMode.EFFECTS, FeaturesConfig.borderHarmMode);
        // Effect options, nausea among them, are drawn only once the EFFECTS harm mode is chosen.
        assertTrue(client.render().contains("screen.features.border_danger.effect.nausea"));
    }

    // With a custom barrier the drop zone sits below the panel (y 160..212) and opens the storage folder.
    @Test
    void customBarrierDropZoneTakesItsClick() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        FeaturesConfig.setBorderBarrierVisual(BorderBarrierVisual.CUSTOM);
        client.open("border_danger");
        // The storage folder must not exist yet, so the check below proves the click created it.
        assertFalse(Files.exists(CustomBarrierTexture.storageDir()));

        // The click falls in the drop zone, y 160..212, below the panel's bottom edge at 210.
        client.click(200, 185);
        assertTrue(Files.isDirectory(CustomBarrierTexture.storageDir()));
    }

    // Swatches: approach A at (163, 184), danger B at (187, 200). Picker: sliders from x 109 (R at y 90),
    // hex box at (85, 148), Done at (129, 178), Cancel at (217, 178).
    @Test
    void colourPickerGivesItsColourBack() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        BorderDangerSettingsScreen settings = (BorderDangerSettingsScreen) client.open("border_danger");
        int approachA = FeaturesConfig.borderWarnColorApproachA;

        // This click lands on the approach A swatch at (163, 184) and opens the picker over the
        // settings screen.
        client.click(170, 190);
        assertInstanceOf(ColorPickerScreen.class, client.mc.f_91080_);
        // The R slider starts at x 109, so clicking there sets red to 0. The preview then shows
        // the starting colour with its top byte cleared.
        client.click(109, 95);
        assertTrue(client.render().contains(String.format("#%06X", approachA & 0x00FFFF)));
        // Cancel throws the edited colour away, so the stored value must be the one read before.
        client.click(230, 185);
        assertEquals(settings, client.mc.f_91080_);
        assertEquals(approachA, FeaturesConfig.borderWarnColorApproachA);

        client.click(170, 190);
        // Hex digits typed without '#', in lower case, are accepted and stored as 0x3366CC.
        client.retype(170, 155, "3366cc");
        client.click(150, 185);
        assertEquals(settings, client.mc.f_91080_);
        assertEquals(0x3366CC, FeaturesConfig.borderWarnColorApproachA);

        int dangerB = FeaturesConfig.borderWarnColorDangerB;
        // Opens the picker for the danger B swatch at (187, 200).
        client.click(195, 205);
        // "12g" is not a hex colour, so Done must leave danger B unchanged.
        client.retype(170, 155, "12g");
        client.click(150, 185);
        assertEquals(dangerB, FeaturesConfig.borderWarnColorDangerB);
    }

    // One wheel notch down (14 px) brings the warning text button to y 201. Text screen: approach box
    // at (55, 48), buttons at y 212: Reset x 77, Done x 169, Cancel x 261.
    @Test
    void warningTextScreenGivesItsTextBack() throws Exception {
        ConnectedClient client = new ConnectedClient(gameDir, 2);
        BorderDangerSettingsScreen settings = (BorderDangerSettingsScreen) client.open("border_danger");
        // Unscrolled, the warning text button lies below the panel's bottom edge at 210. One notch
        // brings it to y 201.
        client.scroll(200, 100, -1);
        client.click(60, 205);
        assertInstanceOf(BorderWarningTextScreen.class, client.mc.f_91080_);
        // An empty approach text shows its default message key.
        assertTrue(client.render().contains("message.features.border_danger.warning.approach"));

        // The typed text has spaces at both ends, which are trimmed before it is stored.
        client.retype(360, 55, "  Turn back!  ");
        client.click(180, 218);
        assertEquals(settings, client.mc.f_91080_);
        assertEquals("Turn back!", FeaturesConfig.borderWarnTextApproach);
        // Only the approach text was edited, so the danger text stays empty.
        assertEquals("", FeaturesConfig.borderWarnTextDanger);

        client.click(60, 205);
        assertTrue(client.render().contains("Turn back!"));
        // Reset empties the approach text at once, and the default key shows again.
        client.click(90, 218);
        assertEquals("", FeaturesConfig.borderWarnTextApproach);
        assertTrue(client.render().contains("message.features.border_danger.warning.approach"));
        client.click(270, 218);
        assertEquals(settings, client.mc.f_91080_);
    }
}
