// Stand-in for Forge 1.20.1's RegisterClientReloadListenersEvent; not the real class.
package net.minecraftforge.client.event;

import java.util.function.Consumer;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted on the mod bus once at client start; each listener registered is added to the client's
 * resource manager (given as the consumer), which runs it on every resource reload.
 */
public class RegisterClientReloadListenersEvent extends Event {
    private final Consumer<PreparableReloadListener> resourceManager;

    public RegisterClientReloadListenersEvent(Consumer<PreparableReloadListener> resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void registerReloadListener(PreparableReloadListener reloadListener) {
        resourceManager.accept(reloadListener);
    }
}
