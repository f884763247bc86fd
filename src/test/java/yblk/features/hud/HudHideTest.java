/*
 * Tests HUD hide by posting Forge overlay Pre and Post events the way the GUI draws each vanilla
 * overlay. The client is ticked first so the hide handler can see value changes. A cancelled Pre
 * means the overlay is hidden; otherwise HudHideClient's draw effect sets an alpha and a vertical
 * offset, which the helper reads back before clearing it. Tests change health, effects, food, the
 * inventory and config, then advance whole ticks to follow a reveal through its fade or slide to
 * its end.
 */
package yblk.features.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.client.HudHideClient;
import yblk.features.config.FeaturesConfig;
import yblk.features.feature.Feature;
import yblk.features.feature.FeatureRegistry;

/** Job 11: HUD hide — hidden overlays cancelled, a changed value revealed then faded or slid away. */
class HudHideTest {

    @TempDir
    Path dir;

    /**
     * Set by start and used by the helpers within one test.
     */
    private LocalPlayer player;

    /**
     * Ticks once before the feature is turned on and once after the hidden set is applied, so
     * every test begins after a tick that has already seen the final config.
     */
    private void start(HudElement... hidden) throws Exception {
        Game.client(dir);
        player = Game.localPlayer(null);
        tick(1);
        FeaturesConfig.setHudHideEnabled(true);
        for (HudElement element : hidden) {
            FeaturesConfig.setHudElementHidden(element, true);
        }
        tick(1);
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    private void hurt() {
        // Deals 2 damage through the player's damage sources, a health change for the next tick to
        // notice.
        player.m_6469_(player.m_269291_().m_269425_(), 2.0F);
    }

    /** Draws one overlay as ForgeGui does; gives {alpha, y offset} it was drawn with, or null if skipped. */
    private static float[] draw(VanillaGuiOverlay overlay) {
        Window window = Minecraft.m_91087_().m_91268_();
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_(), new MultiBufferSource.BufferSource());
        // A cancelled Pre skips the overlay, which the tests see as null.
        if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, 0.0F, overlay.type()))) {
            return null;
        }
        HudHideClient.applyDrawEffect(graphics);
        // Reads the alpha from the shader colour and the y offset from the pose matrix between
        // applying and clearing the effect, the window in which the overlay itself would draw.
        float[] seen = {RenderSystem.getShaderColor()[3], graphics.m_280168_().m_85850_().m_252922_().m31()};
        HudHideClient.clearDrawEffect(graphics);
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, 0.0F, overlay.type()));
        // After Post the offset must be back to zero, so no shift leaks into the next overlay.
        assertEquals(0.0F, graphics.m_280168_().m_85850_().m_252922_().m31());
        return seen;
    }

    @Test
    void hiddenHeartsShowWhenHealthChangesThenFadeAway() throws Exception {
        start(HudElement.HEARTS, HudElement.HOTBAR);

        assertNull(draw(VanillaGuiOverlay.PLAYER_HEALTH));
        assertNull(draw(VanillaGuiOverlay.HOTBAR));
        // Food is not hidden, yet it is still drawn 22 lower while the hotbar is hidden.
        assertEquals(22.0F, draw(VanillaGuiOverlay.FOOD_LEVEL)[1]);

        hurt();
        tick(1);
        float[] shown = draw(VanillaGuiOverlay.PLAYER_HEALTH);
        assertEquals(1.0F, shown[0]);
        assertEquals(22.0F, shown[1]);

        // 43 ticks after the hurt, the fade is at half alpha. The hearts are still visible 54
        // ticks after, and at 55 ticks they are hidden again.
        tick(42);
        assertEquals(0.5F, draw(VanillaGuiOverlay.PLAYER_HEALTH)[0], 1e-4);
        tick(11);
        assertTrue(draw(VanillaGuiOverlay.PLAYER_HEALTH)[0] > 0.0F);
        tick(1);
        assertNull(draw(VanillaGuiOverlay.PLAYER_HEALTH));
    }

    @Test
    void slideStyleMovesBarsDownAndEffectsUpWithTheExperienceGap() throws Exception {
        start(HudElement.HEARTS, HudElement.EXPERIENCE, HudElement.EFFECTS);
        FeaturesConfig.setHudHideStyle(HudHideStyle.SLIDE);

        hurt();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0, false, true, true));
        // Waits 43 ticks, the halfway point seen in the fade test, so the slide offsets sit at
        // half their range.
        tick(43);

        // Slide keeps full alpha and moves the overlays instead. Hearts sit at 7 + 56 * 0.5 = 35,
        // effects move up by 64 * 0.5 = 32, and armor, which is not hidden, keeps the base offset
        // 7.
        assertEquals(1.0F, draw(VanillaGuiOverlay.PLAYER_HEALTH)[0]);
        assertEquals(7.0F + 56.0F * 0.5F, draw(VanillaGuiOverlay.PLAYER_HEALTH)[1], 1e-3);
        assertEquals(-64.0F * 0.5F, draw(VanillaGuiOverlay.POTION_ICONS)[1], 1e-3);
        assertEquals(7.0F, draw(VanillaGuiOverlay.ARMOR_LEVEL)[1]);
        assertNull(draw(VanillaGuiOverlay.EXPERIENCE_BAR));
    }

    @Test
    void effectsShowForANewEffectOrLevelButNotForAChangedDuration() throws Exception {
        start(HudElement.EFFECTS);
        // The effect is new, so the icons are revealed at full alpha.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 557, 0, false, true, true));
        tick(1);
        assertEquals(1.0F, draw(VanillaGuiOverlay.POTION_ICONS)[0]);

        // Durations change every tick in the game; the stand-in runs no tick, so the run changes them.
        for (int t = 1; t <= 60; t++) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 557 + t, 0, false, true, true));
            tick(1);
        }
        // Sixty duration-only changes never restart the reveal, so 61 ticks on it has run out;
        // raising the amplifier to 1 reveals the icons again.
        assertNull(draw(VanillaGuiOverlay.POTION_ICONS));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 557, 1, false, true, true));
        tick(1);
        assertEquals(1.0F, draw(VanillaGuiOverlay.POTION_ICONS)[0]);
    }

    @Test
    void onlyAChangeOfAShowOnChangeElementRevealsIt() throws Exception {
        start(HudElement.HEARTS, HudElement.HOTBAR, HudElement.CROSSHAIR, HudElement.HUNGER);
        // Hearts stay hidden and no longer reveal on change, while the other hidden elements still
        // do.
        FeaturesConfig.setHudShowOnChange(HudElement.HEARTS, false);

        hurt();
        // Changes the inventory field and the food level in the same tick as the hurt.
        player.m_150109_().f_35977_ = 3;
        player.m_36324_().m_38705_(19);
        tick(1);
        // Health stays hidden, and the crosshair has no trigger here. Item name and air are not
        // hidden and draw at full alpha. Food shows with offset 0 rather than 22, so the hotbar
        // was revealed too.
        assertNull(draw(VanillaGuiOverlay.PLAYER_HEALTH));
        assertNull(draw(VanillaGuiOverlay.CROSSHAIR));
        assertEquals(1.0F, draw(VanillaGuiOverlay.ITEM_NAME)[0]);
        assertEquals(1.0F, draw(VanillaGuiOverlay.AIR_LEVEL)[0]);
        assertEquals(0.0F, draw(VanillaGuiOverlay.FOOD_LEVEL)[1]);

        // Turning the feature off draws every overlay, with the hearts at no offset.
        FeaturesConfig.setHudHideEnabled(false);
        tick(1);
        assertEquals(0.0F, draw(VanillaGuiOverlay.PLAYER_HEALTH)[1]);
        player.m_150109_().f_35977_ = 5;
        FeaturesConfig.setHudHideEnabled(true);
        tick(1);
        // After re-enabling, the hotbar is hidden: neither the earlier reveal nor the slot change
        // made while the feature was off carries over.
        assertNull(draw(VanillaGuiOverlay.HOTBAR));
    }

    @Test
    void adminLockLetsOnlyOperatorsToggleIt() throws Exception {
        start();
        // Finds the registered hud_hide feature; orElseThrow fails the test if it is absent.
        Feature hud = FeatureRegistry.all().stream().filter(f -> f.getId().equals("hud_hide")).findFirst().orElseThrow();
        FeaturesConfig.setHudHideAdminLocked(true);

        // Under the lock, the player as loaded cannot turn the feature off, but after being raised
        // to permission level 2 the same call works.
        hud.setEnabled(false);
        assertTrue(FeaturesConfig.hudHideEnabled);
        player.permissionLevel = 2;
        hud.setEnabled(false);
        assertFalse(FeaturesConfig.hudHideEnabled);
    }
}
