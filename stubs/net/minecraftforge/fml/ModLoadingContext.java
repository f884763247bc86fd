// Stand-in for Forge's ModLoadingContext; not the real class. Keeps the configs a mod registers for the launcher.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext instance = new ModLoadingContext("minecraft");

    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();
    private final String activeNamespace;

    private ModLoadingContext(String activeNamespace) {
        this.activeNamespace = activeNamespace;
    }

    public static ModLoadingContext get() {
        return instance;
    }

    // The launcher starts each load with a fresh context for the mod it constructs.
    public static void reset(String modId) {
        instance = new ModLoadingContext(modId);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeNamespace));
    }

    // The mods list asks for a point (such as the config screen factory) by its class.
    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        // Any class is accepted as a point here; Forge takes only IExtensionPoint types.
        extensions.put(point, extension);
    }

    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        return Optional.ofNullable(extensions.get(point)).map(extension -> point.cast(extension.get()));
    }

    // What was registered, in order, for the launcher to open.
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
