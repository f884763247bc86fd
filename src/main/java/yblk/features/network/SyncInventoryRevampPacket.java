package yblk.features.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import yblk.features.inventory.ExtraInventory;
import yblk.features.inventory.ExtraInventoryCapability;

/**
 * Server → client: a player's Extra Inventory state (unlocked count and the
 * serialized extra slots), so the client matches the server-authoritative state.
 */
public class SyncInventoryRevampPacket {
    private final int unlocked;
    private final CompoundTag extraTag;

    public SyncInventoryRevampPacket(int unlocked, CompoundTag extraTag) {
        this.unlocked = unlocked;
        this.extraTag = extraTag;
    }

    public static void encode(SyncInventoryRevampPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.unlocked);
        // Written after the count; decode reads the two fields in the same order.
        buf.m_130079_(msg.extraTag);
    }

    public static SyncInventoryRevampPacket decode(FriendlyByteBuf buf) {
        return new SyncInventoryRevampPacket(buf.m_130242_(), buf.m_130260_());
    }

    public static void handle(SyncInventoryRevampPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the main thread. DistExecutor ensures the Client class, which uses Minecraft,
        // loads only on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> Client.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    /** Client-only handler body, isolated so the server never loads client classes. */
    private static final class Client {
        private static void handle(SyncInventoryRevampPacket msg) {
            Player player = Minecraft.m_91087_().f_91074_;
            // When there is no local player, the packet is dropped.
            if (player == null) return;
            ExtraInventory extra = ExtraInventoryCapability.get(player);
            // A null tag leaves the current extra slots untouched and only updates the unlocked
            // count.
            if (msg.extraTag != null) extra.deserializeNBT(msg.extraTag);
            // The unlocked count is applied after the tag so it takes precedence.
            extra.setUnlockedCache(msg.unlocked);
        }
    }
}
