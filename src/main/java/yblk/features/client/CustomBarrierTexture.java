/*
 * Keeps one user-supplied image as the custom barrier texture. The image is stored as
 * custom_barrier.png under features/barrier in the Forge config directory, decoded into a
 * DynamicTexture and registered under ID. Images arrive by a file dropped on the game window, by
 * the clipboard, or as a file placed in the folder by hand, which pollExternalChanges detects
 * through its modification time; every path ends in reload. The static texture, loaded and
 * lastFileTime fields are shared by all of these. A successful import switches the configured
 * barrier visual to CUSTOM, and clear switches it back to VANILLA.
 */
package yblk.features.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWDropCallback;
import org.slf4j.Logger;

import yblk.features.border.BorderBarrierVisual;
import yblk.features.config.FeaturesConfig;

/**
 * Loads a user-chosen image (drag-drop, clipboard paste, or the storage folder) as a dynamic barrier texture.
 */
public final class CustomBarrierTexture {

    private static final Logger LOGGER = LogUtils.getLogger();
    public static final ResourceLocation ID = new ResourceLocation("features", "dynamic/custom_barrier");
    private static final String FILE_NAME = "custom_barrier.png";

    /**
     * Non-null only between a successful reload and the next unload or replacement.
     */
    private static DynamicTexture texture;
    /**
     * True while ID is registered with m_91097_().
     */
    private static boolean loaded;
    /**
     * The stored file's last load time in milliseconds, or -1 when nothing has been recorded, so
     * any existing file counts as changed.
     */
    private static long lastFileTime = -1L;
    /**
     * Set only once the callback is actually installed, which keeps a later call from replacing it
     * a second time.
     */
    private static boolean dropHooked;
    /** The window's drop callback from before the hook: the game's own, which hands drops to screens. */
    private static GLFWDropCallback gameDropCallback;

    private CustomBarrierTexture() {
    }

    @Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBus {
        private ModBus() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // If the window does not exist yet, hookFileDrop returns without setting dropHooked,
            // and the login handler tries again.
            event.enqueueWork(CustomBarrierTexture::hookFileDrop);
        }
    }

    @Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
    public static final class ForgeBus {
        private ForgeBus() {
        }

        @SubscribeEvent
        public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
            // Installs the hook if setup could not, then loads any stored image on joining.
            hookFileDrop();
            if (hasFile()) {
                reload();
            }
        }
    }

    public static Path storageDir() {
        return FMLPaths.CONFIGDIR.get().resolve("features").resolve("barrier");
    }

    public static Path storageFile() {
        return storageDir().resolve(FILE_NAME);
    }

    public static boolean hasFile() {
        return Files.isRegularFile(storageFile());
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void hookFileDrop() {
        if (dropHooked) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91268_() == null) {
            return;
        }
        long handle = mc.m_91268_().m_85439_();
        // This replaces the window's GLFW drop callback, the game's own, which is kept: a drop while
        // another screen is open goes on to it, so screens that take dropped files still get them.
        gameDropCallback = GLFW.glfwSetDropCallback(handle, (window, count, names) -> {
            // When no screen is open the mod also takes the drop.
            if (mc.f_91080_ != null && !(mc.f_91080_ instanceof BorderDangerSettingsScreen)) {
                if (gameDropCallback != null) gameDropCallback.invoke(window, count, names);
                return;
            }
            // Only the first non-null path is imported; any further dropped files are ignored.
            for (int i = 0; i < count; i++) {
                String path = GLFWDropCallback.getName(names, i);
                if (path == null) {
                    continue;
                }
                Path file = Path.of(path);
                // The import and the resulting message are queued through mc.execute instead of
                // running inside the GLFW callback.
                mc.execute(() -> notifyPlayer(importFile(file)));
                break;
            }
        });
        dropHooked = true;
        LOGGER.info("Barrier texture file-drop hook registered");
    }

    public static void openStorageFolder() {
        try {
            Files.createDirectories(storageDir());
            Path dir = storageDir().toAbsolutePath();
            // Without java.awt.Desktop support it starts explorer.exe on the folder. Any failure,
            // including creating the folder, is logged and shown as the failed message.
            if (Desktop.isDesktopSupported()) {
                Desktop.getDesktop().open(dir.toFile());
            } else {
                new ProcessBuilder("explorer.exe", dir.toString()).start();
            }
            notifyPlayerRaw(Component.m_237115_("message.features.border_danger.barrier.folder_hint"));
        } catch (Exception e) {
            LOGGER.error("Failed to open barrier folder", e);
            notifyPlayer(false);
        }
    }

    public static boolean pasteFromClipboard() {
        try {
            Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            // An empty clipboard returns false with no message. Every other failure or unsupported
            // content ends in the failed message.
            if (transferable == null) {
                return false;
            }
            // A file list is tried first and the first .png that imports wins; JPEG files in the
            // list are not taken from here.
            if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                @SuppressWarnings("unchecked")
                List<File> files = (List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor);
                for (File file : files) {
                    if (file.getName().toLowerCase(Locale.ROOT).endsWith(".png") && importFile(file.toPath())) {
                        notifyPlayer(true);
                        return true;
                    }
                }
            }
            if (transferable.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                Image image = (Image) transferable.getTransferData(DataFlavor.imageFlavor);
                // Raw image data is converted to ARGB and written as PNG. saveBuffered reloads it,
                // and only on success does the visual switch to CUSTOM.
                if (image != null && saveBuffered(toBuffered(image))) {
                    FeaturesConfig.setBorderBarrierVisual(BorderBarrierVisual.CUSTOM);
                    notifyPlayer(true);
                    return true;
                }
            }
        } catch (Exception e) {
            LOGGER.error("Clipboard paste for barrier texture failed", e);
        }
        notifyPlayer(false);
        return false;
    }

    public static boolean importFile(Path source) {
        // A missing path, a directory or a name without a .png, .jpg or .jpeg ending, checked
        // without case, is refused before anything is written.
        if (source == null || !Files.isRegularFile(source)) {
            return false;
        }
        String name = source.getFileName().toString().toLowerCase(Locale.ROOT);
        if (!name.endsWith(".png") && !name.endsWith(".jpg") && !name.endsWith(".jpeg")) {
            LOGGER.warn("Barrier texture must be PNG/JPG: {}", source);
            return false;
        }
        try {
            Files.createDirectories(storageDir());
            if (name.endsWith(".png")) {
                // A PNG is copied byte for byte once it decodes, so a bad file leaves the stored
                // image in place. JPEG is re-encoded to ARGB PNG because the stored file is always
                // custom_barrier.png.
                try (InputStream in = Files.newInputStream(source)) {
                    NativeImage.m_85058_(in).close();
                }
                Files.copy(source, storageFile(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                BufferedImage image = ImageIO.read(source.toFile());
                if (image == null || !saveBuffered(image)) {
                    return false;
                }
            }
            // The visual switches to CUSTOM only after reload has decoded and registered the
            // stored file.
            if (!reload()) {
                return false;
            }
            FeaturesConfig.setBorderBarrierVisual(BorderBarrierVisual.CUSTOM);
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to import barrier texture from {}", source, e);
            return false;
        }
    }

    /**
     * Unloads before deleting and resets lastFileTime so that a later file with any timestamp is
     * picked up. The visual falls back to VANILLA only when CUSTOM was selected, so other choices
     * stay as they are.
     */
    public static boolean clear() {
        try {
            unload();
            Files.deleteIfExists(storageFile());
            lastFileTime = -1L;
            if (FeaturesConfig.borderBarrierVisual == BorderBarrierVisual.CUSTOM) {
                FeaturesConfig.setBorderBarrierVisual(BorderBarrierVisual.VANILLA);
            }
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to clear barrier texture", e);
            return false;
        }
    }

    public static void pollExternalChanges() {
        Path file = storageFile();
        if (!Files.isRegularFile(file)) {
            // A file removed from the folder unloads the texture at the next poll.
            if (loaded) {
                unload();
            }
            return;
        }
        try {
            long time = Files.getLastModifiedTime(file).toMillis();
            if (time != lastFileTime) {
                // The time is kept even when the file fails to decode, so a bad file is tried
                // once per change and leaves the visual as it was.
                lastFileTime = time;
                if (reload()) {
                    FeaturesConfig.setBorderBarrierVisual(BorderBarrierVisual.CUSTOM);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The new image is decoded before the old texture is closed, but any failure ends in unload,
     * so the previous texture does not survive a bad file.
     */
    public static boolean reload() {
        Path file = storageFile();
        if (!Files.isRegularFile(file)) {
            unload();
            // Resetting the time means a file that reappears always differs from it and is
            // reloaded by the next poll.
            lastFileTime = -1L;
            return false;
        }
        Minecraft mc = Minecraft.m_91087_();
        try (InputStream in = Files.newInputStream(file)) {
            NativeImage image = NativeImage.m_85058_(in);
            // The old texture is closed and cleared before the new one is registered under the
            // same ID.
            if (texture != null) {
                texture.close();
                texture = null;
            }
            texture = new DynamicTexture(image);
            mc.m_91097_().m_118495_(ID, texture);
            loaded = true;
            // The timestamp is recorded after a successful load; the poll records a failed file's
            // itself, so it is retried once the file changes.
            lastFileTime = Files.getLastModifiedTime(file).toMillis();
            LOGGER.info("Loaded custom barrier texture {} ({}x{})", file, image.m_84982_(), image.m_85084_());
            return true;
        } catch (Exception e) {
            LOGGER.error("Failed to load custom barrier texture {}", file, e);
            unload();
            return false;
        }
    }

    public static void unload() {
        // The texture is closed and ID is released separately, and each step is guarded, so a
        // second call does nothing.
        Minecraft mc = Minecraft.m_91087_();
        if (texture != null) {
            texture.close();
            texture = null;
        }
        if (loaded) {
            mc.m_91097_().m_118513_(ID);
            loaded = false;
        }
    }

    /**
     * Overwrites the stored file and returns reload's result, so true means the written PNG also
     * decoded and registered.
     */
    private static boolean saveBuffered(BufferedImage image) throws Exception {
        Files.createDirectories(storageDir());
        try (OutputStream out = Files.newOutputStream(storageFile())) {
            if (!ImageIO.write(ensureArgb(image), "png", out)) {
                return false;
            }
        }
        return reload();
    }

    private static BufferedImage toBuffered(Image image) {
        if (image instanceof BufferedImage buffered) {
            return buffered;
        }
        // An image whose size is not yet known reports -1, which becomes 1 here.
        int w = Math.max(1, image.getWidth(null));
        int h = Math.max(1, image.getHeight(null));
        BufferedImage converted = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        converted.getGraphics().drawImage(image, 0, 0, null);
        return converted;
    }

    /**
     * Loads lazily when a stored file exists but is not loaded. A file that fails to decode is
     * read again on each call.
     */
    public static boolean isReady() {
        return loaded || (hasFile() && reload());
    }

    /**
     * Any image type other than TYPE_INT_ARGB is redrawn into an ARGB copy before it is written.
     */
    private static BufferedImage ensureArgb(BufferedImage image) {
        if (image.getType() == BufferedImage.TYPE_INT_ARGB) {
            return image;
        }
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.getGraphics().drawImage(image, 0, 0, null);
        return copy;
    }

    private static void notifyPlayer(boolean ok) {
        notifyPlayerRaw(Component.m_237115_(ok
                ? "message.features.border_danger.barrier.loaded"
                : "message.features.border_danger.barrier.failed"));
    }

    private static void notifyPlayerRaw(Component message) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is sent while f_91074_ is null.
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(message, true);
        }
    }
}
