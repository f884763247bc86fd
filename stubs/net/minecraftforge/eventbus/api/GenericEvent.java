// Stand-in for Forge's eventbus GenericEvent (an event carrying a generic type); not the real class.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    // The bus only hands the event to listeners whose declared type argument is this type.
    public Type getGenericType() {
        return type;
    }
}
