// Stand-in for Forge's mod loader (FML): a short launcher that does Forge's part in starting a mod
// here and no more; not the real loader.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Loads the one mod found among the compiled classes beside this launcher, in Forge's order:
 * side, mod constructor, {@code @Mod.EventBusSubscriber} classes for that side, config files,
 * capabilities, then on the client the client setup and the resource reload listeners. Classes
 * are scanned with ASM, so a class for the other side is never loaded.
 */
public final class Launcher {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public final String modId;
    public final IEventBus modBus;
    public final List<Path> configFiles = new ArrayList<>();
    private final List<Object> reloadListeners = new ArrayList<>();

    private Launcher(String modId, IEventBus modBus) {
        this.modId = modId;
        this.modBus = modBus;
    }

    /** Loads the mod as Forge would on the given side, in the given game directory, beside the given mods. */
    public static Launcher load(Dist dist, Path gameDir, Collection<String> otherMods) throws Exception {
        FMLEnvironment.dist = dist;
        FMLPaths.loadAbsolutePaths(gameDir);
        List<Scanned> classes = scan();
        // Only the first @Mod class found is loaded; Forge constructs every mod it finds.
        Scanned modClass = classes.stream().filter(c -> c.modId != null).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
        List<String> present = new ArrayList<>(otherMods);
        present.add(modClass.modId);
        ModList.get().setLoadedMods(present);
        // A fresh game bus is made on each load; in Forge, MinecraftForge.EVENT_BUS is a final
        // field created once.
        MinecraftForge.EVENT_BUS = new EventBus();
        FMLJavaModLoadingContext.reset();
        ModLoadingContext.reset(modClass.modId);
        if (dist == Dist.CLIENT) {
            Client.start();
        }

        ClassLoader loader = Launcher.class.getClassLoader();
        Class.forName(modClass.name, true, loader).getDeclaredConstructor().newInstance();
        Launcher launcher = new Launcher(modClass.modId, FMLJavaModLoadingContext.get().getModEventBus());
        for (Scanned c : classes) {
            // A subscriber that gives no modid is skipped here, since the default "" never
            // matches; Forge falls back to the mod of the file that holds the class.
            if (c.subscriber && modClass.modId.equals(c.subscriberModId) && c.sides.contains(dist.name())) {
                IEventBus bus = "MOD".equals(c.bus) ? launcher.modBus : MinecraftForge.EVENT_BUS;
                bus.register(Class.forName(c.name, true, loader));
            }
        }

        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
            Files.createDirectories(file.getParent());
            // Each set is written to the file at once, as Forge's config tracker saves it.
            CommentedFileConfig fileConfig = CommentedFileConfig.builder(file)
                    .sync().autosave().preserveInsertionOrder().build();
            fileConfig.load();
            config.getSpec().setConfig(fileConfig);
            launcher.configFiles.add(file);
            launcher.modBus.post(new ModConfigEvent.Loading(config));
        }
        // No FMLCommonSetupEvent, InterModComms or load-complete events are posted here, unlike
        // Forge's loading sequence.
        launcher.modBus.post(new RegisterCapabilitiesEvent());

        if (dist == Dist.CLIENT) {
            Client.setup(launcher);
        }
        return launcher;
    }

    /** A client resource reload: every registered listener sees the resource manager again. */
    public void reloadResources() {
        // Reload listeners run only when this is called; in the game they also run on the first
        // resource load at startup.
        Client.reload(reloadListeners);
    }

    /** The client's part, in a class of its own so a dedicated server never loads a client class. */
    private static final class Client {
        static void start() {
            new Minecraft();
        }

        static void setup(Launcher launcher) {
            FMLClientSetupEvent setup = new FMLClientSetupEvent();
            launcher.modBus.post(setup);
            setup.runEnqueuedWork();
            launcher.modBus.post(new RegisterClientReloadListenersEvent(launcher.reloadListeners::add));
        }

        static void reload(List<Object> listeners) {
            for (Object listener : listeners) {
                // Only ResourceManagerReloadListener instances are called; other registered reload
                // listeners are kept but never run, whereas the game reloads every registered
                // listener.
                if (listener instanceof ResourceManagerReloadListener simple) {
                    simple.m_6213_(Minecraft.m_91087_().m_91098_());
                }
            }
        }
    }

    /** What ASM read of one compiled class: the annotations the loader acts on. */
    private static final class Scanned {
        String name;
        String modId;
        boolean subscriber;
        String subscriberModId = "";
        String bus = "FORGE";
        List<String> sides = new ArrayList<>(List.of(Dist.CLIENT.name(), Dist.DEDICATED_SERVER.name()));
    }

    /** Reads every class in the folder or jar this launcher was loaded from. */
    private static List<Scanned> scan() throws IOException, URISyntaxException {
        Path root = Paths.get(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Scanned> out = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    try (InputStream in = Files.newInputStream(file)) {
                        out.add(read(in));
                    }
                }
            }
        } else {
            try (java.util.zip.ZipFile jar = new java.util.zip.ZipFile(root.toFile())) {
                for (java.util.zip.ZipEntry entry : java.util.Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            out.add(read(in));
                        }
                    }
                }
            }
        }
        return out;
    }

    private static Scanned read(InputStream in) throws IOException {
        Scanned scanned = new Scanned();
        new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName,
                              String[] interfaces) {
                scanned.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD.equals(descriptor)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            scanned.modId = (String) value;
                        }
                    };
                }
                if (!SUBSCRIBER.equals(descriptor)) {
                    return null;
                }
                scanned.subscriber = true;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        scanned.subscriberModId = (String) value;
                    }

                    @Override
                    public void visitEnum(String name, String descriptor, String value) {
                        scanned.bus = value;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        scanned.sides.clear();
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String name, String descriptor, String value) {
                                scanned.sides.add(value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return scanned;
    }

    /** {@code client|server GAME_DIR [OTHER_MOD_ID...]}: loads the mod and prints its features. */
    public static void main(String[] args) throws Exception {
        if (args.length < 2 || !Arrays.asList("client", "server").contains(args[0])) {
            System.err.println("usage: client|server GAME_DIR [OTHER_MOD_ID...]");
            System.exit(2);
        }
        Dist dist = "client".equals(args[0]) ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        Launcher launcher = load(dist, Paths.get(args[1]), Arrays.asList(args).subList(2, args.length));
        System.out.println("Loaded " + launcher.modId + " on " + dist);
        for (yblk.features.feature.Feature feature : yblk.features.feature.FeatureRegistry.all()) {
            System.out.printf("%-18s enabled=%-5s operatorOnly=%-5s settings=%s%n", feature.getId(),
                    feature.isEnabled(), feature.requiresOperator(), feature.hasSettings());
        }
        for (Path file : launcher.configFiles) {
            System.out.println("Config: " + file);
        }
    }
}
