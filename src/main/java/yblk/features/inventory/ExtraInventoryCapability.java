/*
 * Attaches an ExtraInventory to every player entity and carries it over when Forge clones a
 * player. attach creates a provider for each player, get reads it back, and clone copies the
 * contents across through NBT.
 */
package yblk.features.inventory;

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
public final class ExtraInventoryCapability {

    public static final Capability<ExtraInventory> EXTRA_INVENTORY =
            CapabilityManager.get(new CapabilityToken<>() {});

    public static final ResourceLocation KEY = new ResourceLocation("features", "extra_inventory");

    private ExtraInventoryCapability() {}

    public static void register(RegisterCapabilitiesEvent event) {
        event.register(ExtraInventory.class);
    }

    /**
     * Never returns null: if the capability is absent, a new detached ExtraInventory is returned,
     * and writes to it are not kept on the player.
     */
    public static ExtraInventory get(Player player) {
        return player.getCapability(EXTRA_INVENTORY).orElseGet(ExtraInventory::new);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player)) {
            return;
        }
        ExtraInventoryProvider provider = new ExtraInventoryProvider();
        event.addCapability(KEY, provider);
        // Ties the provider's invalidate to the entity's capability lifecycle.
        event.addListener(provider::invalidate);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // The original's capabilities are revived so get can reach the real data rather than the
        // detached fallback. Copying through serializeNBT moves both the slots and the unlocked
        // cache, and the caps are then invalidated again.
        event.getOriginal().reviveCaps();
        ExtraInventory oldInv = get(event.getOriginal());
        ExtraInventory newInv = get(event.getEntity());
        newInv.deserializeNBT(oldInv.serializeNBT());
        event.getOriginal().invalidateCaps();
    }
}
