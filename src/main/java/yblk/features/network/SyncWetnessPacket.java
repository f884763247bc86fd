/*
 * Copies the server's wetness amount, wet-land seconds and was-in-water flag onto the local
 * player's Wetness. The handler queues its work on the main thread, and only on a physical client
 * does it look up the capability and set all three values. encode and decode must keep the same
 * order: float, int, boolean.
 */
package yblk.features.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import yblk.features.wetness.Wetness;
import yblk.features.wetness.WetnessCapability;

/**
 * Server → client: the authoritative wetness state, applied to the local player's
 * {@link Wetness}.
 */
public class SyncWetnessPacket {
    private final float amount;
    private final int wetLandSeconds;
    private final boolean wasInWater;

    public SyncWetnessPacket(float amount, int wetLandSeconds, boolean wasInWater) {
        this.amount = amount;
        this.wetLandSeconds = wetLandSeconds;
        this.wasInWater = wasInWater;
    }

    public static void encode(SyncWetnessPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.amount);
        buf.m_130130_(msg.wetLandSeconds);
        buf.writeBoolean(msg.wasInWater);
    }

    public static SyncWetnessPacket decode(FriendlyByteBuf buf) {
        return new SyncWetnessPacket(buf.readFloat(), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(SyncWetnessPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> Client.handle(msg)));
        // Marked handled at once; the queued work runs later.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Nested so that the Minecraft client class is loaded only when the queued lambda actually
     * runs on a client.
     */
    private static final class Client {
        private static void handle(SyncWetnessPacket msg) {
            Player player = Minecraft.m_91087_().f_91074_;
            // With no local player the update is dropped and never retried.
            if (player == null) return;
            Wetness wet = WetnessCapability.get(player);
            wet.set(msg.amount);
            wet.setWetLandSeconds(msg.wetLandSeconds);
            wet.setWasInWater(msg.wasInWater);
        }
    }
}
