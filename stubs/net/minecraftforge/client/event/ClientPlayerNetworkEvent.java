// Stand-in for Forge 1.20.1's ClientPlayerNetworkEvent; not the real class.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted when the client's player joins or leaves a world (the game also passes its connection, not rebuilt). */
public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
