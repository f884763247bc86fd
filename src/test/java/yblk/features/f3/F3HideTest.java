/*
 * Tests the F3 hide handler by posting the Forge debug-text event on mutable copies of the left
 * and right line lists, then comparing what the handler leaves; the line classifier is also tested
 * on its own. Hidden elements drop their lines, and the difficulty line loses its day part or is
 * reduced to it. Blank lines left adjacent, leading or trailing are collapsed or removed. The
 * classifier keeps state per side: a targeted block, fluid or entity header makes the following
 * lines part of that section until a blank.
 */
package yblk.features.f3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;

/** Job 12: F3 hide — lines of hidden elements removed, day/difficulty rewritten, blanks collapsed. */
class F3HideTest {

    @TempDir
    Path dir;

    /**
     * Copies the inputs into ArrayLists because the handler edits the lists in place and List.of
     * lists are immutable. It returns the edited left and right lists.
     */
    private static List<List<String>> debugScreen(List<String> left, List<String> right) {
        ArrayList<String> l = new ArrayList<>(left);
        ArrayList<String> r = new ArrayList<>(right);
        // Posts the event the debug overlay fires, with a fresh GuiGraphics and partial tick 0, so
        // the handler runs as it would during a frame.
        MinecraftForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.DebugText(Minecraft.m_91087_().m_91268_(),
                new GuiGraphics(Minecraft.m_91087_(), new MultiBufferSource.BufferSource()), 0.0F, l, r));
        return List.of(l, r);
    }

    @Test
    void hiddenLinesLeaveTheDebugScreen() throws Exception {
        Game.client(dir);
        FeaturesConfig.setF3HideEnabled(true);
        // Hides the fps line, the coordinate lines (XYZ, Block, Chunk, Facing), the day part of
        // the difficulty line, the sounds line and the CPU line.
        for (F3Element element : List.of(F3Element.FPS, F3Element.COORDINATES, F3Element.DAY, F3Element.SOUND, F3Element.CPU)) {
            FeaturesConfig.setF3ElementHidden(element, true);
        }

        List<List<String>> shown = debugScreen(List.of(
                "Minecraft 1.20.1 (1.20.1/forge)",
                "60 fps T: 120 vsync fancy fancy-clouds B: 2",
                "Integrated server @ 5 ms ticks, 10 tx, 50 rx",
                "E: 10/100, B: 0, SD: 12",
                "",
                "XYZ: 10.500 / 64.00000 / -3.500",
                "Block: 10 64 -4 [0 0 12]",
                "Chunk: 0 4 -1 [0 0 in r.0.-1.mca]",
                "Facing: north (Towards negative Z) (180.0 / 0.0)",
                "Client Light: 15 (15 sky, 0 block)",
                "Biome: minecraft:plains",
                "Local Difficulty: 1.50 // 0.00 (Day 12)",
                "",
                "Sounds: 10/247 + 0/8 (Mood 0%)",
                "",
                "For help: press F3 + Q"), List.of(
                "Java: 17.0.8 64bit",
                "Mem: 20% 800/4000MB",
                "",
                "CPU: 8x AMD Ryzen 7 5800X",
                "",
                "Display: 1920x1080 (NVIDIA Corporation)"));

        // On the left, removing Sounds leaves two blanks in a row, which are kept as one; the
        // blank before XYZ stays as a single separator; and (Day 12) is cut from the difficulty
        // line. On the right, dropping CPU merges the blanks on either side of it.
        assertEquals(List.of(
                "Minecraft 1.20.1 (1.20.1/forge)",
                "Integrated server @ 5 ms ticks, 10 tx, 50 rx",
                "E: 10/100, B: 0, SD: 12",
                "",
                "Client Light: 15 (15 sky, 0 block)",
                "Biome: minecraft:plains",
                "Local Difficulty: 1.50 // 0.00",
                "",
                "For help: press F3 + Q"), shown.get(0));
        assertEquals(List.of("Java: 17.0.8 64bit", "Mem: 20% 800/4000MB", "", "Display: 1920x1080 (NVIDIA Corporation)"),
                shown.get(1));
    }

    @Test
    void difficultyLineKeepsWhatIsNotHiddenAndAnOffFeatureTouchesNothing() throws Exception {
        Game.client(dir);
        String line = "Local Difficulty: 1.50 // 0.00 (Day 12)";
        FeaturesConfig.setF3CategoryHidden(F3Category.IMPORTANT, true);
        // With the feature off, hiding a whole category changes nothing, not even the day suffix.
        assertEquals(List.of(List.of("", "XYZ: 1 / 2 / 3", line), List.of()),
                debugScreen(List.of("", "XYZ: 1 / 2 / 3", line), List.of()));

        FeaturesConfig.setF3HideEnabled(true);
        // Once the feature is on, the IMPORTANT category removes XYZ and the day suffix, and the
        // blank that would now lead is dropped too.
        assertEquals(List.of("Local Difficulty: 1.50 // 0.00"), debugScreen(List.of("", "XYZ: 1 / 2 / 3", line), List.of()).get(0));
        FeaturesConfig.setF3ElementHidden(F3Element.DIFFICULTY, true);
        // Hiding DIFFICULTY removes the line outright while the day is still hidden.
        assertEquals(List.of(), debugScreen(List.of(line), List.of()).get(0));
        FeaturesConfig.setF3CategoryHidden(F3Category.IMPORTANT, false);
        // With only DIFFICULTY hidden, the line is rewritten to just its day, Day 12. The double
        // blank shrinks to one and the trailing blank is dropped. A difficulty line with no day
        // part has nothing left, so it disappears.
        assertEquals(List.of("Day 12", "", "XYZ: 1 / 2 / 3"), debugScreen(List.of(line, "", "", "XYZ: 1 / 2 / 3", ""), List.of()).get(0));
        assertEquals(List.of(), debugScreen(List.of("Local Difficulty: 1.50"), List.of()).get(0));
    }

    /**
     * Uses one classifier per call, reused across the lines in order, so section state carries
     * from a header to the lines after it.
     */
    private static List<F3Element> classes(boolean left, String... lines) {
        F3LineClassifier classifier = new F3LineClassifier(left);
        return Arrays.stream(lines).map(line -> classifier.classify(line).element()).toList();
    }

    @Test
    void linesAreClassedByPrefixAndTargetedSectionsRunToTheNextBlank() {
        // Arrays.asList is used wherever nulls may appear, since List.of rejects null elements.
        // The two Block: lines are told apart by content: coordinates give COORDINATES, while a
        // block id falls to MISC_LEFT like other unmatched left lines.
        assertEquals(Arrays.asList(F3Element.VERSION, F3Element.FPS, F3Element.COORDINATES, F3Element.MISC_LEFT,
                        F3Element.LIGHT, F3Element.HEIGHTMAP, F3Element.HEIGHTMAP, F3Element.PARTICLES,
                        F3Element.ENTITIES, F3Element.DAY, F3Element.HELP, F3Element.MISC_LEFT),
                classes(true, "Minecraft 1.20.1", "144 fps T: inf", "Block: 10 64 -4", "Block: minecraft:stone",
                        "Server Light: (15 sky, 0 block)", "CH S: 63 M: 63", "SH S: 64 O: 64", "P: 0. T: 100",
                        "E: 3/40", "Day 4", "Debug: Pie", "Chunks[C] W: 900"));
        // A help line with extra toggle text after Debug: Pie is still HELP.
        assertEquals(List.of(F3Element.HELP), classes(true, "Debug: Pie [shift]: hidden FPS [alt]: hidden"));
        assertEquals(List.of(F3Element.MEMORY, F3Element.MISC_RIGHT), classes(false, "Allocation rate: 024MB /s", "Sodium Renderer"));
        // On the right, each blank yields null and ends a section, and lines after a formatted
        // header take that header's element. The Shader line starts a BLOCK_DETAILS run that the
        // CPU line ends, so the enabled after CPU falls back to MISC_RIGHT.
        assertEquals(Arrays.asList(F3Element.JAVA, F3Element.MEMORY, F3Element.GPU, F3Element.GPU, F3Element.MISC_RIGHT,
                        null, F3Element.LOOKING_BLOCK, F3Element.LOOKING_BLOCK, F3Element.LOOKING_BLOCK,
                        F3Element.LOOKING_BLOCK, null, F3Element.LOOKING_FLUID, F3Element.LOOKING_FLUID, null,
                        F3Element.TARGETED_ENTITY, F3Element.TARGETED_ENTITY, null, F3Element.BLOCK_DETAILS,
                        F3Element.BLOCK_DETAILS, F3Element.CPU, F3Element.MISC_RIGHT),
                classes(false, "Java: 17.0.8 64bit", "Allocated: 30% 1200MB", "NVIDIA GeForce RTX 3070/PCIe/SSE2",
                        "4.6.0 NVIDIA 536.23", "Sodium Renderer", "",
                        "\u00a7nTargeted Block: 10, 63, -4", "minecraft:grass_block", "snowy: false", "#minecraft:dirt", "",
                        "\u00a7nTargeted Fluid: 10, 63, -4", "minecraft:empty", "",
                        "\u00a7nTargeted Entity", "minecraft:pig", "",
                        "Shader: mypack", "enabled", "CPU: 8x", "enabled"));
        // Config keys match after trimming and ignoring case; an unknown key gives null.
        assertEquals(F3Element.FPS, F3Element.byConfigKey(" FPS "));
        assertNull(F3Element.byConfigKey("fps2"));
    }
}
