// Stand-in for Forge's SimpleChannel; not the real class. Delivers in-process: every message is encoded
// into a new FriendlyByteBuf and decoded again before its handler runs.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /** A registered message type; direction null means both ways. */
    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) {
        return new MessageBuilder<>(this, type, index, null);
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /**
     * Server to client: each target player receives its own decoded copy; the one client here
     * runs it only when it goes to the server player the client is connected as.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.getPlayers()) {
            boolean toThisClient = FMLEnvironment.dist == Dist.CLIENT && player == ClientSide.connectedServerPlayer();
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, player.receivedPackets::add, toThisClient);
        }
    }

    /** Client to server: the sender is the server player linked to the local player (null if none). */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, ClientSide.connectedServerPlayer(), received -> {
        }, true);
    }

    /**
     * Encodes, decodes, reports the copy as received and, when handled, hands it to the handler; a
     * message not allowed this way is dropped.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender, Consumer<Object> received,
                             boolean handled) {
        // The index is stored but never used: lookup goes by class, whereas Forge writes the index
        // into the packet to pick the decoder.
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        }
        if (registered.direction() != null && registered.direction() != direction) {
            return;
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registered.encoder().accept(message, buf);
        M decoded = registered.decoder().apply(buf);
        received.accept(decoded);
        if (!handled) {
            return;
        }
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        registered.consumer().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            // Stored as given: Forge wraps it to run on the main thread and mark the packet
            // handled; here it is called directly.
            this.consumer = consumer;
            return this;
        }

        /** A message registered again (the mod loaded anew) replaces the earlier registration. */
        public void add() {
            channel.messages.put(type, new Message<>(index, direction, encoder, decoder, consumer));
        }
    }

    /** Kept apart so the client classes are only loaded on the client. */
    private static final class ClientSide {
        private static ServerPlayer connectedServerPlayer() {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            return player == null ? null : player.serverPlayer;
        }
    }
}
