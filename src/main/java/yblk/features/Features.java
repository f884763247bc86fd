/*
 * Mod entry point that wires the border, chat, inventory, spawn, wetness and item-remover handlers
 * into Forge during construction. It bootstraps the feature registry first. It then registers the
 * common config spec, hooks capability registration on the mod bus and sets up networking. After
 * that it registers one handler instance per feature on the global Forge event bus. Curios sync is
 * added only when Curios is loaded, and the mods-list config screen only on a client that has
 * Cloth Config.
 */
package yblk.features;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

import yblk.features.border.BorderDangerEvents;
import yblk.features.chat.LocalChatEvents;
import yblk.features.config.ClothConfigScreens;
import yblk.features.config.FeaturesConfig;
import yblk.features.feature.FeatureRegistry;
import yblk.features.inventory.ExtraInventoryCapability;
import yblk.features.inventory.InventoryRevampEvents;
import yblk.features.network.ModNetwork;
import yblk.features.remover.ItemRemoverEvents;
import yblk.features.spawn.MobSpawnEvents;
import yblk.features.wetness.WetnessCapability;
import yblk.features.wetness.WetnessEvents;

@Mod(Features.MODID)
public class Features {

    public static final String MODID = "features";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Features() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        FeatureRegistry.bootstrap();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FeaturesConfig.SPEC);
        // Capability registration listens on the mod bus, while the gameplay handlers below go on
        // the global Forge bus.
        modBus.addListener(ExtraInventoryCapability::register);
        modBus.addListener(WetnessCapability::register);
        ModNetwork.register();
        MinecraftForge.EVENT_BUS.register(new InventoryRevampEvents());
        registerCuriosInventoryRevamp();
        MinecraftForge.EVENT_BUS.register(new MobSpawnEvents());
        MinecraftForge.EVENT_BUS.register(new BorderDangerEvents());
        MinecraftForge.EVENT_BUS.register(new LocalChatEvents());
        MinecraftForge.EVENT_BUS.register(new WetnessEvents());
        MinecraftForge.EVENT_BUS.register(new ItemRemoverEvents());
        // The mods list's config button; Cloth Config's classes load only when the factory runs.
        if (FMLEnvironment.dist == Dist.CLIENT && ModList.get().isLoaded("cloth_config")) {
            ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> ClothConfigScreens.create(parent)));
        }
        LOGGER.info("Features loaded");
    }

    /**
     * Registers the Curios compat handler only when Curios is loaded, naming its class as a string
     * so that class is not linked otherwise.
     */
    private static void registerCuriosInventoryRevamp() {
        if (!ModList.get().isLoaded("curios")) {
            return;
        }
        try {
            Class<?> handler = Class.forName("yblk.features.compat.CuriosInventoryRevampEvents");
            MinecraftForge.EVENT_BUS.register(handler.getDeclaredConstructor().newInstance());
            LOGGER.info("Inventory Revamp ↔ Curios equip sync enabled");
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("Curios present but Inventory Revamp sync unavailable: {}", e.toString());
        }
    }
}
