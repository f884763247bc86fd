package yblk.features.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import yblk.features.chat.LocalChat;
import yblk.features.config.FeaturesConfig;

/**
 * Whole-config sync for Local Chat. The flow is symmetrical:
 * <ul>
 *   <li>Client → Server: a player changes a setting. The server applies it and
 *       rebroadcasts to everyone.</li>
 *   <li>Server → Client: the canonical config; the client applies it directly.</li>
 * </ul>
 */
public class LocalChatConfigPacket {
    private final boolean enabled;
    private final int range;
    private final boolean adminBypass;

    public LocalChatConfigPacket(boolean enabled, int range, boolean adminBypass) {
        this.enabled = enabled;
        this.range = range;
        this.adminBypass = adminBypass;
    }

    /** Snapshot of the current effective config. */
    public static LocalChatConfigPacket current() {
        return new LocalChatConfigPacket(
                FeaturesConfig.localChatEnabled,
                FeaturesConfig.localChatRange,
                FeaturesConfig.localChatAdminBypass);
    }

    public static void encode(LocalChatConfigPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.enabled);
        // Order is boolean, range, boolean; decode reads in exactly this order.
        buf.m_130130_(pkt.range);
        buf.writeBoolean(pkt.adminBypass);
    }

    public static LocalChatConfigPacket decode(FriendlyByteBuf buf) {
        return new LocalChatConfigPacket(
                buf.readBoolean(), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(LocalChatConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                ServerPlayer sender = context.getSender();
                // A change with no sender, or from a player without edit rights, is ignored and
                // not rebroadcast.
                if (sender == null || !LocalChat.canEdit(sender)) return;
                // Apply, then rebroadcast the canonical snapshot.
                FeaturesConfig.setLocalChatEnabled(pkt.enabled);
                FeaturesConfig.setLocalChatRange(pkt.range);
                FeaturesConfig.setLocalChatAdminBypass(pkt.adminBypass);
                // current() re-reads the config, so clients get the values as the setters stored
                // them, not the raw request. ALL includes the sender.
                ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), current());
            } else {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.apply(pkt));
            }
        });
        context.setPacketHandled(true);
    }

    /** Client-only snapshot application, isolated so the server never loads client classes. */
    private static final class Client {
        private static void apply(LocalChatConfigPacket pkt) {
            FeaturesConfig.localChatEnabled = pkt.enabled;
            // The range is clamped to 1..512 on the client. For example, 0 becomes 1 and 1000
            // becomes 512.
            FeaturesConfig.localChatRange = Math.max(1, Math.min(512, pkt.range));
            FeaturesConfig.localChatAdminBypass = pkt.adminBypass;
        }
    }
}
