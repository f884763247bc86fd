/*
 * Paints a one-colour PNG into a temporary resource folder, exposes it through the thread context
 * class loader, and checks that FeatureAccentColors returns a colour of the same hue, keeps that
 * answer when the file changes, and samples again after the launcher reloads resources.
 */
package yblk.features.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.feature.FeatureRegistry;

/** Job 18: a card's accent colour is sampled from its icon, and a resource reload clears it. */
class AccentColorsTest {

    @TempDir
    Path dir;

    @Test
    void accentIsSampledFromIconAndReloadClearsIt() throws Exception {
        Launcher launcher = Launcher.load(Dist.CLIENT, dir.resolve("game"), List.of());
        Path pack = dir.resolve("pack");
        Path icon = pack.resolve("assets/features/textures/test_icon.png");
        Files.createDirectories(icon.getParent());
        paint(icon, 0xD02020);
        ResourceLocation id = new ResourceLocation("features", "textures/test_icon.png");
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // A child loader adds the pack folder; restoring the previous loader in finally keeps
        // other tests from seeing it.
        try (URLClassLoader withPack = new URLClassLoader(new URL[] {pack.toUri().toURL()}, previous)) {
            Thread.currentThread().setContextClassLoader(withPack);

            // Only hue is compared, within 0.01, so the sampled colour may differ in brightness or
            // saturation.
            assertEquals(hue(0xD02020), hue(FeatureAccentColors.get(id)), 0.01);
            // The shipped icons are blank, so the cards fall back to grey.
            assertEquals(0xFF9A9AA8, FeatureRegistry.all().get(0).getAccentColor());

            paint(icon, 0x2040D0);
            // Repainting the file changes nothing yet, because the first sample is cached.
            assertEquals(hue(0xD02020), hue(FeatureAccentColors.get(id)), 0.01);
            launcher.reloadResources();
            assertEquals(hue(0x2040D0), hue(FeatureAccentColors.get(id)), 0.01);
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    private static float hue(int rgb) {
        // Hue from Color.RGBtoHSB lies in 0 to 1; for 0xD02020, with red 208 above green and blue
        // 32, it is 0.
        return Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null)[0];
    }

    private static void paint(Path file, int rgb) throws Exception {
        // An 8 by 8 image with every pixel the colour at full alpha.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                image.setRGB(x, y, 0xFF000000 | rgb);
            }
        }
        ImageIO.write(image, "png", file.toFile());
    }
}
