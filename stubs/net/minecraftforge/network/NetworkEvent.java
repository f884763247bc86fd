// Stand-in for Forge's NetworkEvent and its Context (what a packet handler is told); not the real class.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {

    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        // The sending player for PLAY_TO_SERVER; null on the client side.
        public ServerPlayer getSender() {
            return sender;
        }

        // The stand-in has one thread: the work runs at once.
        public void enqueueWork(Runnable runnable) {
            // Returns nothing here; Forge's returns a CompletableFuture.
            runnable.run();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
