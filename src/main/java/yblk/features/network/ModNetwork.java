/*
 * Builds the one SimpleChannel, features:main, and gives each packet class a discriminator in the
 * order register() adds it. A packet is identified on the wire only by that number, so both sides
 * must register the same packets in the same order. register() draws numbers from a static counter
 * and is meant to run once; a second call would hand out new numbers. sendToPlayer and
 * sendToServer only wrap CHANNEL.
 */
package yblk.features.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central place where the package-wide {@link SimpleChannel} is registered. Features
 * register their packets here against monotonically-increasing discriminators.
 */
public final class ModNetwork {
    /**
     * Both sides compare versions with equals, so any other string on the remote side is not
     * accepted.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("features", "main"))
            .networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(PROTOCOL::equals)
            .serverAcceptedVersions(PROTOCOL::equals)
            .simpleChannel();

    /**
     * The next discriminator to hand out; each messageBuilder call takes it and then increments
     * it, so the five packets get 0 to 4 in the order listed.
     */
    private static int id = 0;

    private ModNetwork() {}

    public static void register() {
        // ── Server → Client ──────────────────────────────────────────
        CHANNEL.messageBuilder(SyncInventoryRevampPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncInventoryRevampPacket::encode)
                .decoder(SyncInventoryRevampPacket::decode)
                .consumerMainThread(SyncInventoryRevampPacket::handle)
                .add();

        // ── Bidirectional: local chat config ─────────────────────────
        CHANNEL.messageBuilder(LocalChatConfigPacket.class, id++)
                .encoder(LocalChatConfigPacket::encode)
                .decoder(LocalChatConfigPacket::decode)
                .consumerMainThread(LocalChatConfigPacket::handle)
                .add();

        // ── Server → Client: wetness state ───────────────────────────
        CHANNEL.messageBuilder(SyncWetnessPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncWetnessPacket::encode)
                .decoder(SyncWetnessPacket::decode)
                .consumerMainThread(SyncWetnessPacket::handle)
                .add();

        // ── Bidirectional: wetness config ────────────────────────────
        CHANNEL.messageBuilder(WetnessConfigPacket.class, id++)
                .encoder(WetnessConfigPacket::encode)
                .decoder(WetnessConfigPacket::decode)
                .consumerMainThread(WetnessConfigPacket::handle)
                .add();

        // ── Bidirectional: item remover config ───────────────────────
        CHANNEL.messageBuilder(ItemRemoverConfigPacket.class, id++)
                .encoder(ItemRemoverConfigPacket::encode)
                .decoder(ItemRemoverConfigPacket::decode)
                .consumerMainThread(ItemRemoverConfigPacket::handle)
                .add();
    }

    /** Send a packet to a single player. */
    public static void sendToPlayer(ServerPlayer player, Object packet) {
        // The supplier returns the captured player, so the packet goes only to that player's
        // connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /** Send a packet to the server. */
    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }
}
