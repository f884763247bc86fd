/*
 * Exercises client border danger on a fake client: start loads the mod, makes a local player whose
 * level gets m_61917_(200) and picks the zone effects, and at moves the player along x, with
 * distance to the border read as 100 - x. Each check posts the Forge event a listener handles and
 * reads what was left on the event or on the fake objects' recording lists. The barrier tests
 * import files and check the stored copy, the loaded state and barrierVisual.
 */
package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.joml.Matrix4f;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.Game;
import yblk.features.border.BorderBarrierVisual;
import yblk.features.border.BorderWarningStyle;
import yblk.features.config.FeaturesConfig;

/** Job 7: border danger on the client — centre warning, fog, particles, rain boost, haze and custom barrier image. */
class BorderDangerClientTest {
    /**
     * Untranslated keys, which the drawn-text list holds when no custom warning text is set.
     */
    private static final String APPROACH = "message.features.border_danger.warning.approach";
    private static final String DANGER = "message.features.border_danger.warning.danger";

    @TempDir
    Path dir;

    private LocalPlayer player;

    @Test
    void zoneShowsWarningFogParticlesHazeAndRainBoostAndCustomBarrierImports() throws Exception {
        start("fog", "haze", "snow", "rain");
        at(80);

        // x = 80 is distance 20, in the approach band; one GUI render draws the text twice.
        assertEquals(List.of(APPROACH, APPROACH), warningTexts());
        ViewportEvent.RenderFog fog = fog();
        // True means the listener cancelled the fog event to apply its planes; an untouched event
        // keeps far 192, as at distance 24 below.
        assertTrue(MinecraftForge.EVENT_BUS.post(fog));
        assertEquals(105f, fog.getFarPlaneDistance(), 1e-3);
        assertEquals(0.6f, fog.getNearPlaneDistance(), 1e-3);
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(new Camera(), 0f, 1f, 1f, 1f);
        MinecraftForge.EVENT_BUS.post(color);
        assertArrayEquals(new float[] {0.8234f, 0.8341f, 0.9f},
                new float[] {color.getRed(), color.getGreen(), color.getBlue()}, 1e-3f);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // One end-phase client tick with snow and rain chosen adds 28 and 4 of the two particle
        // types.
        assertEquals(List.of(28L, 4L), List.of(count(ParticleTypes.f_175821_), count(ParticleTypes.f_123761_)));
        // The boost tracks intensity: 0.5 at distance 20, halfway between full at 16 (x = 84) and
        // none at 24 (x = 76).
        assertEquals(0.5f, BorderDangerClientEvents.rainWeatherBoost(), 1e-6);
        assertArrayEquals(new float[] {0.5f, 0.7847f, 0.8553f, 0.97f}, hazeUniforms(), 1e-3f);

        at(90);
        // Distance 10 is inside the default danger distance 16, so the danger text shows and the
        // boost is full.
        assertEquals(List.of(DANGER, DANGER), warningTexts());
        assertEquals(1f, BorderDangerClientEvents.rainWeatherBoost());

        Path png = dir.resolve("barrier.png");
        // The stored copy must match these bytes exactly, so a PNG is kept as given.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
        assertTrue(CustomBarrierTexture.importFile(png));
        Path stored = dir.resolve("game/config/features/barrier/custom_barrier.png");
        assertArrayEquals(Files.readAllBytes(png), Files.readAllBytes(stored));
        assertTrue(CustomBarrierTexture.isLoaded());
        assertTrue(Files.readString(dir.resolve("game/config/features-common.toml")).contains("barrierVisual = \"CUSTOM\""));
        // clear deletes the file and unloads, and CUSTOM falls back to VANILLA; a HIDDEN choice is
        // kept, as the import test further down shows.
        assertTrue(CustomBarrierTexture.clear());
        assertEquals(List.of(false, false, BorderBarrierVisual.VANILLA),
                List.of(Files.exists(stored), CustomBarrierTexture.isLoaded(), FeaturesConfig.borderBarrierVisual));
    }

    @Test
    void intensityFollowsDistanceAndFxChoice() throws Exception {
        start("fog", "snow");
        at(76);
        // Distance 24, the outer edge: intensity is 0, so the fog is not cancelled, no particles
        // spawn and there is no boost.
        ViewportEvent.RenderFog edge = fog();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(List.of(false, 192f, 0, 0f), List.of(MinecraftForge.EVENT_BUS.post(edge),
                edge.getFarPlaneDistance(), addedParticles().size(),
                BorderDangerClientEvents.rainWeatherBoost()));

        at(84);
        ViewportEvent.RenderFog fogOnly = fog();
        MinecraftForge.EVENT_BUS.post(fogOnly);
        // Distance 16 gives full intensity, where fog alone sets far 14 and near 0.2.
        assertEquals(List.of(14f, 0.2f), List.of(fogOnly.getFarPlaneDistance(), fogOnly.getNearPlaneDistance()));
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(new Camera(), 0f, 1f, 1f, 1f);
        MinecraftForge.EVENT_BUS.post(color);
        // From white input the red comes out at 0xC0 / 255 × 0.55 + 0.12, about 0.534.
        assertEquals(0xC0 / 255f * 0.55f + 0.12f, color.getRed(), 1e-5);
        // Rain is not chosen, so the boost stays 0 even at full intensity.
        assertEquals(0f, BorderDangerClientEvents.rainWeatherBoost());

        FeaturesConfig.setBorderZoneFx(Set.of("haze", "rain", "snow"));
        ViewportEvent.RenderFog hazeOnly = fog();
        MinecraftForge.EVENT_BUS.post(hazeOnly);
        // Haze without fog sets its own planes, far 42 and near 4.
        assertEquals(List.of(42f, 4f), List.of(hazeOnly.getFarPlaneDistance(), hazeOnly.getNearPlaneDistance()));

        // Distance 22.4 is 1.6 of the 8 blocks in from 24, intensity 0.2, so fewer particles
        // spawn: 6 and 0.
        at(77.6);
        // The list holds every particle added since start, so it is emptied to count this tick
        // only.
        addedParticles().clear();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertEquals(List.of(6L, 0L), List.of(count(ParticleTypes.f_175821_), count(ParticleTypes.f_123761_)));

        FeaturesConfig.setBorderZoneFx(Set.of("snow", "rain"));
        at(90);
        ViewportEvent.RenderFog none = fog();
        // With neither fog nor haze chosen the fog event is left alone even at full intensity.
        assertEquals(List.of(false, 192f), List.of(MinecraftForge.EVENT_BUS.post(none), none.getFarPlaneDistance()));
        FeaturesConfig.setBorderDangerEnabled(false);
        // Disabled, the boost is 0 although rain is chosen and the player is in the danger zone.
        assertEquals(0f, BorderDangerClientEvents.rainWeatherBoost());
    }

    @Test
    void centreWarningFollowsStageStyleTextAndHiddenHud() throws Exception {
        start();
        at(84);
        assertEquals(List.of(APPROACH, APPROACH), warningTexts());
        // Distance 32 draws nothing and 31 draws the approach text, so that band ends just below
        // 32.
        at(68);
        assertEquals(List.of(), warningTexts());
        at(69);
        FeaturesConfig.setBorderWarnTextApproach("Turn back");
        assertEquals(List.of("Turn back", "Turn back"), warningTexts());
        // With this options flag true nothing is drawn; it is reset before the next checks.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertEquals(List.of(), warningTexts());
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        FeaturesConfig.setBorderWarningStyle(BorderWarningStyle.HOTBAR);
        assertEquals(List.of(), warningTexts());
        FeaturesConfig.setBorderWarningStyle(BorderWarningStyle.CENTER);
        FeaturesConfig.setBorderShowWarning(false);
        assertEquals(List.of(), warningTexts());
    }

    @Test
    void barrierImportRefusesBadFilesConvertsJpgAndLoadsLazily() throws Exception {
        start();
        Path text = Files.writeString(dir.resolve("barrier.txt"), "x");
        Path broken = Files.writeString(dir.resolve("broken.png"), "not an image");
        // A non-image and an undecodable .png both fail, load nothing and leave VANILLA.
        assertEquals(List.of(false, false, false, BorderBarrierVisual.VANILLA),
                List.of(CustomBarrierTexture.importFile(text), CustomBarrierTexture.importFile(broken),
                        CustomBarrierTexture.isLoaded(), FeaturesConfig.borderBarrierVisual));

        Path jpg = dir.resolve("barrier.jpg");
        ImageIO.write(new BufferedImage(6, 3, BufferedImage.TYPE_INT_RGB), "jpg", jpg.toFile());
        assertTrue(CustomBarrierTexture.importFile(jpg));
        // The JPEG is stored in a form ImageIO decodes, with its width of 6 intact.
        assertEquals(6, ImageIO.read(CustomBarrierTexture.storageFile().toFile()).getWidth());
        CustomBarrierTexture.unload();
        // After unload the stored file still makes it ready, so the texture can be loaded again on
        // demand.
        assertTrue(CustomBarrierTexture.isReady());

        FeaturesConfig.setBorderBarrierVisual(BorderBarrierVisual.HIDDEN);
        CustomBarrierTexture.clear();
        // clear under HIDDEN removes the file but keeps HIDDEN.
        assertEquals(List.of(false, BorderBarrierVisual.HIDDEN),
                List.of(CustomBarrierTexture.isReady(), FeaturesConfig.borderBarrierVisual));

        // A stored file that does not decode leaves the visual as chosen.
        Files.writeString(CustomBarrierTexture.storageFile(), "not an image");
        CustomBarrierTexture.pollExternalChanges();
        assertEquals(BorderBarrierVisual.HIDDEN, FeaturesConfig.borderBarrierVisual);
    }

    private void start(String... fx) throws Exception {
        Game.client(dir.resolve("game"));
        player = Game.localPlayer(null);
        player.m_9236_().m_6857_().m_61917_(200);
        FeaturesConfig.setBorderDangerEnabled(true);
        FeaturesConfig.setBorderZoneFx(Set.of(fx));
    }

    private void at(double x) {
        player.m_6034_(x, 64, 0);
    }

    private static List<String> warningTexts() {
        Minecraft mc = Minecraft.m_91087_();
        // A fresh GuiGraphics per call, so the list holds only this render's texts.
        GuiGraphics graphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), graphics, 0f));
        return graphics.drawnTexts;
    }

    private static ViewportEvent.RenderFog fog() {
        return new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE, new Camera(), 0f, 0f, 192f,
                FogShape.CYLINDER);
    }

    private static List<ParticleOptions> addedParticles() {
        return Minecraft.m_91087_().f_91073_.addedParticles;
    }

    private static long count(ParticleOptions type) {
        return addedParticles().stream().filter(type::equals).count();
    }

    private float[] hazeUniforms() throws Exception {
        // The after-level stage is posted first so the haze effect has set its uniforms for the
        // current position.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, null,
                new PoseStack(), new Matrix4f(), 0, 0f, new Camera()));
        // The post chain lives in a private static field; its first pass is read as the haze pass.
        Field field = BorderHazeEffect.class.getDeclaredField("chain");
        field.setAccessible(true);
        PostPass haze = ((PostChain) field.get(null)).features$getPasses().get(0);
        float[] out = new float[4];
        out[0] = haze.features$getEffect().m_108952_("Intensity").getFloatBuffer().get(0);
        haze.features$getEffect().m_108952_("HazeColor").getFloatBuffer().get(out, 1, 3);
        return out;
    }
}
