/*
 * Loads the mod as a client twice, once with cloth_config in the mod list and once without, and
 * asks ModLoadingContext for a config screen factory. With it, the factory builds a
 * ClothConfigScreen that keeps the given parent and holds one category whose first entry reads
 * config.features.use_features_menu; without it, no factory is registered.
 */
package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 17: with Cloth Config present, the mods list's config button opens a screen pointing to the features menu. */
class ClothConfigEntryTest {

    @TempDir
    Path gameDir;

    @Test
    void configButtonOpensScreenPointingToFeaturesMenu() throws Exception {
        // The list passed here names the mods loaded alongside; the second test shows that
        // cloth_config in it is what gets a factory registered.
        Launcher.load(Dist.CLIENT, gameDir, List.of("cloth_config"));
        Screen parent = new PauseScreen(true);

        // orElseThrow fails the test outright if no factory was registered.
        Screen screen = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
                .orElseThrow().screenFunction().apply(Minecraft.m_91087_(), parent);

        ClothConfigScreen config = (ClothConfigScreen) screen;
        // assertSame checks identity, so the screen must hold the very PauseScreen handed in.
        assertSame(parent, config.getParent());
        assertEquals(1, config.getCategories().size());
        // The entry's text is compared with the bare key, as texts in these tests come back as
        // their keys.
        assertEquals("config.features.use_features_menu",
                config.getCategories().get(0).getEntries().get(0).getText().getString());
    }

    @Test
    void withoutClothConfigNoFactoryIsRegistered() throws Exception {
        // An empty mod list, so the extension point must stay empty.
        Launcher.load(Dist.CLIENT, gameDir, List.of());

        assertTrue(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).isEmpty());
    }
}
