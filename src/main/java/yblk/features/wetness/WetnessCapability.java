/*
 * Attaches a Wetness capability to every player and carries it across player cloning. The static
 * subscribers run on the Forge event bus through the class annotation, while register has no
 * annotation and runs only when a RegisterCapabilitiesEvent is passed to it. get falls back to a
 * fresh, unattached Wetness, so reads never fail, but writes to that fallback object are not kept.
 */
package yblk.features.wetness;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "features")
public final class WetnessCapability {

    public static final Capability<Wetness> WETNESS = CapabilityManager.get(new CapabilityToken<>() {
    });

    public static final ResourceLocation KEY = new ResourceLocation("features", "wetness");

    private WetnessCapability() {
    }

    public static void register(RegisterCapabilitiesEvent event) {
        event.register(Wetness.class);
    }

    public static Wetness get(Player player) {
        return player.getCapability(WETNESS).orElseGet(Wetness::new);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Only players get a provider; other entities are skipped.
        if (!(event.getObject() instanceof Player)) {
            return;
        }
        WetnessProvider provider = new WetnessProvider();
        event.addCapability(KEY, provider);
        // The listener invalidates the provider when the entity's capabilities are invalidated.
        event.addListener(provider::invalidate);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // On death nothing is copied, so a respawned player starts from whatever the new provider
        // holds, not the old values.
        if (event.isWasDeath()) {
            return;
        }
        // The original's capabilities have to be revived before get; otherwise get would fall back
        // to an empty Wetness and the copy would zero the state. They are invalidated again once
        // copied.
        event.getOriginal().reviveCaps();
        Wetness old = get(event.getOriginal());
        Wetness next = get(event.getEntity());
        next.load(old.save());
        event.getOriginal().invalidateCaps();
    }
}
