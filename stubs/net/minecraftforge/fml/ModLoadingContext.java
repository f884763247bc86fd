// Stand-in for Forge's ModLoadingContext; not the real class. Keeps the configs a mod registers for the launcher.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext instance = new ModLoadingContext("minecraft");

    private final List<ModConfig> configs = new ArrayList<>();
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

    // What was registered, in order, for the launcher to open.
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
