package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.config.FeaturesConfig;

/** Job 16: the pause screen's Features button opens the features menu, whose cards toggle features and open their settings. */
class FeaturesMenuTest {

    @TempDir
    Path gameDir;

    @Test
    void pauseButtonOpensMenuWhoseCardsToggleAndOpenSettings() throws Exception {
        Game.client(gameDir);
        LocalPlayer player = Game.localPlayer(null);
        Minecraft mc = Minecraft.m_91087_();
        PauseScreen pause = new PauseScreen(true);
        mc.m_91152_(pause);

        AbstractWidget options = widget(pause, "menu.options");
        AbstractWidget button = widget(pause, "menu.features.features");
        // The Features button sits left of Options with a 4 px gap: its right edge is Options' x
        // minus 4.
        assertEquals(options.m_252754_() - 4, button.m_252754_() + button.m_5711_());
        assertEquals(options.m_252907_(), button.m_252907_());
        pause.m_6375_(button.m_252754_() + 10, button.m_252907_() + 10, 0);
        FeaturesScreen menu = assertInstanceOf(FeaturesScreen.class, mc.f_91080_);

        // The player has no operator rights yet, so the menu shows the operator-only notice.
        assertTrue(render(menu).drawnTexts.contains("screen.features.admin_only"));
        AbstractWidget hud = card(menu, "hud_hide");
        AbstractWidget trueNight = card(menu, "true_night");
        AbstractWidget inventory = card(menu, "inventory_revamp");
        // The operator cards start their own row under the player cards.
        assertEquals(hud.m_252754_(), inventory.m_252754_());
        assertTrue(inventory.m_252907_() > trueNight.m_252907_() + trueNight.m_93694_());

        clickToggle(menu, hud);
        assertTrue(FeaturesConfig.hudHideEnabled);
        // Two wheel notches down bring the operator card's switch and settings button into view.
        menu.m_6050_(100, 100, -1);
        menu.m_6050_(100, 100, -1);
        clickToggle(menu, inventory);
        assertTrue(FeaturesConfig.inventoryRevampEnabled);
        // Without rights the operator card's settings button does nothing, and the menu stays
        // open.
        clickSettings(menu, inventory);
        assertSame(menu, mc.f_91080_);

        // With level 2 the same switch now acts, turning the feature back off.
        player.permissionLevel = 2;
        clickToggle(menu, inventory);
        assertFalse(FeaturesConfig.inventoryRevampEnabled);
        // Two notches up undo the earlier scroll, so the player card is back where it was.
        menu.m_6050_(100, 100, 1);
        menu.m_6050_(100, 100, 1);
        clickSettings(menu, hud);
        assertInstanceOf(HudHideSettingsScreen.class, mc.f_91080_);
    }

    static GuiGraphics render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_(), null);
        // The mouse is drawn at (0, 0).
        screen.m_88315_(graphics, 0, 0, 0F);
        return graphics;
    }

    static AbstractWidget widget(Screen screen, String messageKey) {
        return screen.m_6702_().stream()
                .filter(c -> c instanceof AbstractWidget w && messageKey.equals(w.m_6035_().getString()))
                .map(AbstractWidget.class::cast).findFirst().orElseThrow();
    }

    static AbstractWidget card(Screen menu, String featureId) {
        return widget(menu, "feature.features." + featureId);
    }

    /** The switch sits in the card's top right corner, inside its padding. */
    static void clickToggle(Screen menu, AbstractWidget card) {
        // Example: for a card at x 10, width 150, the click is at (148, top + 10).
        menu.m_6375_(card.m_252754_() + card.m_5711_() - 12, card.m_252907_() + 10, 0);
    }

    /** The settings button spans the card's bottom, inside its padding. */
    static void clickSettings(Screen menu, AbstractWidget card) {
        // Horizontal middle of the card, 10 px above its bottom edge.
        menu.m_6375_(card.m_252754_() + card.m_5711_() / 2, card.m_252907_() + card.m_93694_() - 10, 0);
    }

    /** Opens the features menu, scrolls to the feature's card and clicks its settings button. */
    static Screen openSettings(String featureId) {
        Minecraft mc = Minecraft.m_91087_();
        FeaturesScreen menu = new FeaturesScreen(null);
        mc.m_91152_(menu);
        // The first card's y is where a scrolled card ends up at the top of the list.
        int top = card(menu, "hud_hide").m_252907_();
        AbstractWidget card = card(menu, featureId);
        // Wheel notches bring a card below the fold up to the top of the list, as far as it scrolls.
        for (int y = Integer.MAX_VALUE; card.m_252907_() > top && card.m_252907_() != y; menu.m_6050_(100, 100, -1)) {
            y = card.m_252907_();
        }
        clickSettings(menu, card);
        return mc.f_91080_;
    }
}
