// Stand-in for Forge's eventbus EventPriority; not the real class. Listeners run in this order.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    /**
     * No HIGHEST here, unlike Forge.
     */
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
