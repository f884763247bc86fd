/*
 * Writes a hand-edited TOML file into an empty game directory before loading the client, then
 * checks the values FeaturesConfig holds after its load-time rules. It then reads the file back to
 * see what a setter writes and what the load left unsaved.
 */
package yblk.features;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.config.FeaturesConfig;
import yblk.features.names.HideNamesMode;

/** Job 2: the config file is read into FeaturesConfig with its load-time rules, and setters write it. */
class SettingsFileTest {

    @TempDir
    Path gameDir;

    @Test
    void editedFileReachesConfigWithLoadRulesAndSettersWriteIt() throws Exception {
        Path file = gameDir.resolve("config/features-common.toml");
        Files.createDirectories(file.getParent());
        // Each value trips a rule: the border distances are out of order, the name mode is the
        // legacy MASKS, fadeFar lies under fadeNear, and the chat range is far above its cap.
        Files.writeString(file, String.join("\n",
                "[borderDanger]", "distance = 40", "visualDistance = 24", "approachDistance = 32",
                "[hideNames]", "mode = \"MASKS\"", "hideAll = true", "fadeNear = 30.0", "fadeFar = 20.0",
                "[localChat]", "range = 9999", ""));

        Launcher.load(Dist.CLIENT, gameDir, List.of());

        // Visual 24 and approach 32 are raised to the danger distance 40.
        assertEquals(List.of(40, 40, 40), List.of(FeaturesConfig.borderDangerDistance,
                FeaturesConfig.borderVisualDistance, FeaturesConfig.borderApproachDistance));
        assertEquals(HideNamesMode.FULL, FeaturesConfig.hideNamesMode);
        // fadeFar 20 is under fadeNear 30, and the config ends with 31, one past fadeNear.
        assertEquals(31.0f, FeaturesConfig.hideNamesFadeFar);
        // 9999 is held at the cap of 512.
        assertEquals(512, FeaturesConfig.localChatRange);

        FeaturesConfig.setLocalChatRange(48);
        try (CommentedFileConfig saved = CommentedFileConfig.of(file)) {
            saved.load();
            assertEquals(48, saved.<Integer>get("localChat.range"));
            // The legacy upgrade is written back; the raised distances are not.
            assertEquals("FULL", saved.get("hideNames.mode"));
            assertEquals(24, saved.<Integer>get("borderDanger.visualDistance"));
        }
    }
}
