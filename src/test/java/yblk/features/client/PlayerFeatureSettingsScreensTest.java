package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static yblk.features.client.FeaturesMenuTest.openSettings;
import static yblk.features.client.FeaturesMenuTest.render;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;
import yblk.features.f3.F3Element;
import yblk.features.names.HideNamesMode;
import yblk.features.rfp.RfpHandMode;

/** Jobs 11-15: the settings screens of the player features, opened from their cards in the features menu. */
class PlayerFeatureSettingsScreensTest {

    /**
     * JUnit gives each test its own empty directory, so config written by one test cannot reach
     * the next.
     */
    @TempDir
    Path gameDir;

    /**
     * The extra names are mod ids to report as loaded; the real first person test passes "tacz"
     * and "firstperson" and then expects their compat lines.
     */
    private LocalPlayer load(String... otherMods) throws Exception {
        Game.client(gameDir, otherMods);
        return Game.localPlayer(null);
    }

    @Test
    void hudHideRowHidesItsElementAndTheLockKeepsPlayersOut() throws Exception {
        LocalPlayer player = load();
        Screen screen = assertInstanceOf(HudHideSettingsScreen.class, openSettings("hud_hide"));
        // The panel is min(340, width - 16) wide and centred, and rows start 20 px into it. At
        // width 427 the panel is 340, its left edge is 43 and x is 63.
        int x = (screen.f_96543_ - Math.min(340, screen.f_96543_ - 16)) / 2 + 20;
        assertTrue(render(screen).drawnTexts.contains("screen.features.hud_hide.element.hearts"));
        // Hearts is the first row under the "hide" heading, 12 px below the content top (30).
        screen.m_6375_(x, 45, 0);
        assertTrue(FeaturesConfig.hudHideHearts);

        // With the lock on, a player without permission gets the features menu back instead of the
        // settings screen.
        FeaturesConfig.setHudHideAdminLocked(true);
        assertInstanceOf(FeaturesScreen.class, openSettings("hud_hide"));
        player.permissionLevel = 2;
        // At permission level 2 the locked screen opens again.
        screen = openSettings("hud_hide");
        render(screen);
        // This is the same point as the first call, so the row turns hearts back off, which shows
        // an operator can still edit while locked.
        screen.m_6375_(x, 45, 0);
        assertFalse(FeaturesConfig.hudHideHearts);
    }

    @Test
    void f3HideAllThenShowCategoryThenHideOneElement() throws Exception {
        load();
        Screen screen = assertInstanceOf(F3HideSettingsScreen.class, openSettings("f3_hide"));
        int right = screen.f_96543_ - 8;
        // The right panel is two fifths of (width - 16), kept between 160 and 210 and ending 8 px
        // from the right. At width 427 it is 164 wide, so left is 255.
        int left = right - Math.min(210, Math.max(160, (screen.f_96543_ - 16) * 2 / 5));
        assertTrue(render(screen).drawnTexts.contains("Day 42"));
        // The help sample line goes with the help lines, as the overlay files it.
        for (F3Element element : F3Element.values()) {
            FeaturesConfig.setF3ElementHidden(element, element != F3Element.MISC_LEFT);
        }
        // The only element left shown is MISC_LEFT, and the help sample disappears, so it is not
        // filed under MISC_LEFT.
        assertFalse(render(screen).drawnTexts.contains("For help: press .."));
        FeaturesConfig.setF3ElementHidden(F3Element.HELP, false);
        assertTrue(render(screen).drawnTexts.contains("For help: press .."));

        // Under the hint (30..42): Show all | Hide all (42..58); then the first category bar
        // (70..86) and its first element, coordinates (88..101).
        screen.m_6375_(right - 20, 50, 0);
        assertTrue(render(screen).drawnTexts.contains("screen.features.f3_hide.preview.empty"));
        // Every element is hidden once, so the set's size equals the number of elements.
        assertEquals(F3Element.values().length, FeaturesConfig.f3HiddenElements.size());
        // The first category bar shows its whole category: Day comes back while the Java line
        // stays hidden, so they are in different categories.
        screen.m_6375_(left + 20, 78, 0);
        List<String> drawn = render(screen).drawnTexts;
        assertTrue(drawn.contains("Day 42"));
        assertFalse(drawn.contains("Java: 17.0.9 64bit"));
        // The element row changes only COORDINATES. DAY stays shown and VERSION stays hidden.
        screen.m_6375_(left + 20, 92, 0);
        assertTrue(FeaturesConfig.isF3ElementHidden(F3Element.COORDINATES));
        assertFalse(FeaturesConfig.isF3ElementHidden(F3Element.DAY));
        assertTrue(FeaturesConfig.isF3ElementHidden(F3Element.VERSION));
    }

    @Test
    void hideNamesModeMaskItemsAndAdminLock() throws Exception {
        LocalPlayer player = load();
        // The bare name typed below is stored with the "minecraft:" namespace added.
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "leather_helmet"), new Item(new Item.Properties()));
        Screen screen = assertInstanceOf(HideNamesSettingsScreen.class, openSettings("hide_names"));
        int left = (screen.f_96543_ - Math.min(380, screen.f_96543_ - 16)) / 2;
        // The panel is min(380, width - 16) wide, so right mirrors left about the centre.
        int right = screen.f_96543_ - left;
        render(screen);

        // The add box sits under the items heading at y 120; Enter adds what was typed.
        screen.m_6375_(left + 20, 128, 0);
        "leather_helmet".chars().forEach(c -> screen.m_5534_((char) c, 0));
        // 257 is the GLFW key code for Enter.
        screen.m_7933_(257, 0, 0);
        assertTrue(FeaturesConfig.hideNamesItems.contains("minecraft:leather_helmet"));
        assertTrue(render(screen).drawnTexts.contains("minecraft:leather_helmet"));
        // The sorted list starts at 136 with the default carved pumpkin; Remove is at its right.
        screen.m_6375_(right - 30, 142, 0);
        assertFalse(FeaturesConfig.hideNamesItems.contains("minecraft:carved_pumpkin"));

        // Modes share the row at 66..84; Full is the first.
        screen.m_6375_(left + 20, 75, 0);
        assertEquals(HideNamesMode.FULL, FeaturesConfig.hideNamesMode);
        // In FULL mode the items section is not drawn.
        assertFalse(render(screen).drawnTexts.contains("screen.features.hide_names.items"));

        player.permissionLevel = 2;
        Screen opScreen = openSettings("hide_names");
        // The admin row appears only at permission level 2 and starts unlocked.
        assertTrue(render(opScreen).drawnTexts.contains("screen.features.hide_names.admin.off"));
        // The admin check row follows the mode description: 102 + 8 + 12.
        opScreen.m_6375_(left + 20, 127, 0);
        assertTrue(FeaturesConfig.hideNamesAdminLocked);

        player.permissionLevel = 0;
        FeaturesConfig.setHideNamesMode(HideNamesMode.MASKS);
        Screen locked = openSettings("hide_names");
        // A non-operator under the lock in MASKS mode sees the item list but not the add row.
        List<String> drawn = render(locked).drawnTexts;
        assertTrue(drawn.contains("screen.features.hide_names.items"));
        assertFalse(drawn.contains("screen.features.hide_names.add"));
        // Child 0 is the add box, and under the lock its f_93624_ is false.
        assertFalse(((EditBox) locked.m_6702_().get(0)).f_93624_);
    }

    @Test
    void realFirstPersonFreezesPlayerPreviewsPoseAndShowsCompat() throws Exception {
        LocalPlayer player = load("tacz", "firstperson");
        player.m_6034_(5, 64, 5);
        Screen screen = assertInstanceOf(RealFirstPersonSettingsScreen.class, openSettings("real_first_person"));
        // The panel is (width - 16) / 2 wide, held between 220 and 300 and right-aligned 8 px in,
        // with 12 px padding. At width 427 it is 220, so x is 211.
        int x = screen.f_96543_ - 8 - Math.min(300, Math.max(220, (screen.f_96543_ - 16) / 2)) + 12;
        // Long lines wrap, so the drawn pieces are joined before reading them.
        String shown = String.join("", render(screen).drawnTexts);
        assertTrue(shown.contains("screen.features.real_first_person.compat.tacz.on"));
        assertTrue(shown.contains("screen.features.real_first_person.compat.pa.off"));
        assertTrue(shown.contains("screen.features.real_first_person.compat.firstperson"));

        // The wrapped hint takes 22 px, the hands heading 12: hand modes at 64..82, 63 wide each,
        // 3 apart. The tune pose row (36 wide each) sits at 160..176.
        screen.m_6375_(x + 2 * 66 + 10, 70, 0);
        assertEquals(RfpHandMode.ALWAYS, FeaturesConfig.rfpHandMode);
        render(screen);
        // Pose buttons take 39 px (36 + 3), so this lands on the second button, which gives
        // CROUCHING.
        screen.m_6375_(x + 39 + 10, 168, 0);
        player.f_20902_ = 1;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Even after f_20902_ is set and the player is moved, the next tick puts the position back
        // to 5, 64, 5 and f_20902_ back to 0 while the screen is open.
        player.m_6034_(9, 64, 9);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(Pose.CROUCHING, player.m_20089_());
        assertEquals(new Vec3(5, 64, 5), player.m_20182_());
        assertEquals(0, player.f_20902_);

        Minecraft.m_91087_().m_91152_(null);
        // The tuned pose holds only while the screen is open. Once m_91152_ gets null, the player
        // stands again.
        assertEquals(Pose.STANDING, player.m_20089_());
    }

    @Test
    void trueNightTogglesAndPercentFieldsKeepFogRangeOrdered() throws Exception {
        load();
        Screen screen = assertInstanceOf(TrueNightSettingsScreen.class, openSettings("true_night"));
        int left = (screen.f_96543_ - Math.min(340, screen.f_96543_ - 16)) / 2;
        // This is 2 px inside the right end of each box, which puts the cursor after the digits.
        int boxEnd = screen.f_96543_ - left - 12 - 2;
        render(screen);

        // Moon phases row at 62; fog row at 126; the chance, min and max boxes at 142, 160, 178.
        screen.m_6375_(left + 20, 66, 0);
        assertFalse(FeaturesConfig.trueNightMoonPhases);
        // Fields are percents: "50" is stored as 0.5.
        type(screen, boxEnd, 148, "50");
        assertEquals(0.5F, FeaturesConfig.trueNightFogChance, 1e-6);
        // A min of 99 pushes max up to 99 as well, so min never exceeds max.
        type(screen, boxEnd, 166, "99");
        assertEquals(0.99F, FeaturesConfig.trueNightFogMin, 1e-6);
        assertEquals(0.99F, FeaturesConfig.trueNightFogMax, 1e-6);
        // Child 2 is the max box, and it shows the pushed value.
        assertEquals("99", ((EditBox) screen.m_6702_().get(2)).m_94155_());

        screen.m_6375_(left + 20, 130, 0);
        assertFalse(FeaturesConfig.trueNightFogEnabled);
        render(screen);
        type(screen, boxEnd, 166, "10");
        // With fog off, the min box changes nothing.
        assertEquals(0.99F, FeaturesConfig.trueNightFogMin, 1e-6);

        // Max retyped from 99 to 80 with min at 30: the digits on the way pull min down only while below it.
        screen.m_6375_(left + 20, 130, 0);
        render(screen);
        type(screen, boxEnd, 166, "30");
        type(screen, boxEnd, 184, "80");
        assertEquals(List.of(0.3F, 0.8F), List.of(FeaturesConfig.trueNightFogMin, FeaturesConfig.trueNightFogMax));
        // Child 1, the min box, still reads 30 after max's intermediate values.
        assertEquals("30", ((EditBox) screen.m_6702_().get(1)).m_94155_());
    }

    /** Clicks at the end of a percent box, erases its two digits and types the text. */
    private static void type(Screen screen, int x, int y, String text) {
        screen.m_6375_(x, y, 0);
        screen.m_7933_(259, 0, 0);
        screen.m_7933_(259, 0, 0);
        text.chars().forEach(c -> screen.m_5534_((char) c, 0));
    }
}
