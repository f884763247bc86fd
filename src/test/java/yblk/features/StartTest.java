/*
 * Starts the mod through the test Launcher on each side. The client test checks feature order, the
 * defaults written into an empty config directory, the number of messages on the mod channel and a
 * live login listener; the server test repeats the load in a class loader that refuses
 * net.minecraft.client classes and records every class it is asked for.
 */
package yblk.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.Launcher;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yblk.features.feature.Feature;
import yblk.features.feature.FeatureRegistry;
import yblk.features.network.LocalChatConfigPacket;
import yblk.features.network.ModNetwork;

/** Job 1: the mod starts as Forge starts it, on a client and on a dedicated server. */
class StartTest {

    @TempDir
    Path gameDir;

    @Test
    void clientLoadRegistersFeaturesWritesDefaultsAndListens() throws Exception {
        Launcher.load(Dist.CLIENT, gameDir, List.of());

        // Compared as an ordered list, so the registration order is part of what is checked.
        assertEquals(List.of("hud_hide", "f3_hide", "hide_names", "real_first_person", "true_night",
                        "inventory_revamp", "mob_spawn_block", "border_danger", "local_chat", "wetness",
                        "item_remover"),
                FeatureRegistry.all().stream().map(Feature::getId).toList());
        // The temp directory starts empty, so these are the defaults the load wrote.
        try (CommentedFileConfig file = CommentedFileConfig.of(gameDir.resolve("config/features-common.toml"))) {
            file.load();
            assertEquals(Boolean.TRUE, file.get("features.inventoryRevamp"));
            assertEquals(16, file.<Integer>get("borderDanger.distance"));
            assertEquals(100, file.<Integer>get("localChat.range"));
        }
        // The channel keeps its registered messages in a private map; its size counts them.
        Field messages = SimpleChannel.class.getDeclaredField("messages");
        messages.setAccessible(true);
        assertEquals(5, ((Map<?, ?>) messages.get(ModNetwork.CHANNEL)).size());
        // A game-bus listener of the mod is live: a joining player is sent the local chat config.
        ServerPlayer player = new ServerPlayer(new MinecraftServer(), new Level(false), "Alex");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(player.receivedPackets.stream().anyMatch(p -> p instanceof LocalChatConfigPacket));
    }

    @Test
    void dedicatedServerLoadsWithoutClientClasses() throws Exception {
        List<URL> urls = new ArrayList<>();
        // The test classpath again as URLs, so this loader defines its own copies of the mod and
        // game classes.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        List<String> loaded = new ArrayList<>();
        // The platform loader as parent cannot see the classpath, so every mod and game class goes
        // through findClass and is recorded.
        try (URLClassLoader isolated = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                loaded.add(name);
                // The name is recorded before the refusal, so even a failed attempt shows in the
                // list.
                if (name.startsWith("net.minecraft.client.")) {
                    throw new ClassNotFoundException(name + ": a server jar holds no client classes");
                }
                return super.findClass(name);
            }
        }) {
            // Launcher and Dist must come from the isolated loader; the outer copies are other
            // classes and would not match the reflected method.
            Class<?> launcher = isolated.loadClass(Launcher.class.getName());
            Class<?> dist = isolated.loadClass(Dist.class.getName());
            launcher.getMethod("load", dist, Path.class, Collection.class)
                    .invoke(null, dist.getField("DEDICATED_SERVER").get(null), gameDir, List.of());
            Object features = isolated.loadClass(FeatureRegistry.class.getName()).getMethod("all").invoke(null);
            // Eleven features, the same count as on the client.
            assertEquals(11, ((List<?>) features).size());
        }
        assertTrue(loaded.contains(Features.class.getName()));
        // No yblk.features.client class and not Minecraft may even have been requested.
        assertTrue(loaded.stream().noneMatch(n -> n.startsWith("yblk.features.client.")
                || n.equals("net.minecraft.client.Minecraft")), () -> "client classes loaded: " + loaded);
    }
}
