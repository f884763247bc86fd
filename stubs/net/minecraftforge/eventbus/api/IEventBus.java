// Stand-in for Forge's eventbus IEventBus; not the real interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // An object: its instance @SubscribeEvent methods; a Class: its static ones.
    void register(Object target);

    // The event type is read from the lambda or method reference.
    <T extends Event> void addListener(Consumer<T> consumer);

    // Returns whether the event ended up cancelled.
    boolean post(Event event);
}
