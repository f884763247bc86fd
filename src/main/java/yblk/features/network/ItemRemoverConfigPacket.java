/*
 * Carries the Item Remover's enabled flag and banned item ids in both directions. On the server
 * the sender must pass ItemRemover.canEdit; the values are then stored, ItemRemoverEvents is told,
 * and a fresh current() snapshot is sent to every player. A client that receives it writes the
 * FeaturesConfig fields directly and normalizes the ids on the way in. encode and decode must keep
 * the same order: flag, count, then that many ids.
 */
package yblk.features.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import yblk.features.config.FeaturesConfig;
import yblk.features.remover.ItemRemover;
import yblk.features.remover.ItemRemoverEvents;

/**
 * Whole-config sync for the Item Remover. A server-accepted change is rebroadcast
 * to every client; clients apply the snapshot directly.
 */
public class ItemRemoverConfigPacket {
    private final boolean enabled;
    private final List<String> bannedIds;

    public ItemRemoverConfigPacket(boolean enabled, List<String> bannedIds) {
        this.enabled = enabled;
        this.bannedIds = bannedIds;
    }

    /** Snapshot of the current effective config. */
    public static ItemRemoverConfigPacket current() {
        return new ItemRemoverConfigPacket(FeaturesConfig.itemRemoverEnabled, FeaturesConfig.bannedItemIdList());
    }

    public static void encode(ItemRemoverConfigPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.enabled);
        // The count is written first so decode knows how many ids follow; if it were out of step,
        // every later read would be misaligned.
        buf.m_130130_(pkt.bannedIds.size());
        for (String id : pkt.bannedIds) buf.m_130070_(id);
    }

    public static ItemRemoverConfigPacket decode(FriendlyByteBuf buf) {
        boolean enabled = buf.readBoolean();
        int n = buf.m_130242_();
        // The list grows as ids are read, so a count the buffer cannot hold allocates nothing.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) ids.add(buf.m_130277_());
        return new ItemRemoverConfigPacket(enabled, ids);
    }

    public static void handle(ItemRemoverConfigPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                ServerPlayer sender = context.getSender();
                if (sender == null || !ItemRemover.canEdit(sender)) return;
                FeaturesConfig.setItemRemoverEnabled(pkt.enabled);
                // Copying into a HashSet collapses duplicate ids in the packet to a single entry.
                FeaturesConfig.setBannedItemIds(new HashSet<>(pkt.bannedIds));
                // Called after both setters, so the event handler sees the new flag and list.
                ItemRemoverEvents.onConfigChanged(sender.f_8924_);
                // Rebroadcast the canonical config to everyone.
                ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), current());
            } else {
                // Any other direction means the server sent this snapshot, and unsafeRunWhenOn
                // runs the lambda only on a physical client.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> Client.apply(pkt));
            }
        });
        // Marked handled at once, even though the queued work runs later on the main thread.
        context.setPacketHandled(true);
    }

    /** Client-only snapshot application, isolated so the server never loads client classes. */
    private static final class Client {
        private static void apply(ItemRemoverConfigPacket pkt) {
            // Writes the fields directly, unlike the server branch, which goes through the
            // FeaturesConfig setters.
            FeaturesConfig.itemRemoverEnabled = pkt.enabled;
            Set<String> set = new HashSet<>();
            for (String id : pkt.bannedIds) {
                // Null and blank ids are dropped and the others are trimmed and lowercased, so "
                // Minecraft:Dirt " is stored as "minecraft:dirt".
                if (id != null && !id.isBlank()) set.add(id.trim().toLowerCase());
            }
            FeaturesConfig.bannedItemIds = set;
        }
    }
}
