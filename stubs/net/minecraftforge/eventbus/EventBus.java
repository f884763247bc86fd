// Stand-in for Forge's eventbus EventBus (the implementation behind IEventBus); not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {

    /** One listener: the event class it takes, an optional generic filter and how to call it. */
    private record Listener(Class<?> eventType, Type genericType, Consumer<Event> call) {
        boolean accepts(Event event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            if (genericType != null && event instanceof GenericEvent<?> generic) {
                return genericType.equals(generic.getGenericType());
            }
            return true;
        }
    }

    /** Listeners per priority, each list in registration order. */
    private final Map<EventPriority, List<Listener>> listeners = new EnumMap<>(EventPriority.class);

    public EventBus() {
        for (EventPriority priority : EventPriority.values()) {
            listeners.put(priority, new CopyOnWriteArrayList<>());
        }
    }

    @Override
    public void register(Object target) {
        if (target instanceof Class<?> clazz) {
            registerMethods(clazz, null);
        } else {
            registerMethods(target.getClass(), target);
        }
    }

    /** Static methods when owner is null, instance methods (of the class and its supertypes) otherwise. */
    private void registerMethods(Class<?> clazz, Object owner) {
        boolean wantStatic = owner == null;
        List<Method> found = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = wantStatic ? null : c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                    continue;
                }
                if (Modifier.isStatic(method.getModifiers()) != wantStatic) {
                    continue;
                }
                // An override in a subclass hides the same method of its superclass.
                String signature = method.getName() + java.util.Arrays.toString(method.getParameterTypes());
                if (seen.contains(signature)) {
                    continue;
                }
                seen.add(signature);
                found.add(method);
            }
        }
        for (Method method : found) {
            addMethod(method, owner);
        }
    }

    private void addMethod(Method method, Object owner) {
        Class<?>[] params = method.getParameterTypes();
        if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, "
                    + "but requires " + params.length + " arguments; event handler methods take a single Event");
        }
        method.setAccessible(true);
        Type genericType = null;
        Type declared = method.getGenericParameterTypes()[0];
        if (declared instanceof ParameterizedType parameterized
                && GenericEvent.class.isAssignableFrom(params[0])) {
            Type arg = parameterized.getActualTypeArguments()[0];
            genericType = arg instanceof ParameterizedType p ? p.getRawType() : arg;
        }
        EventPriority priority = method.getAnnotation(SubscribeEvent.class).priority();
        Consumer<Event> call = event -> {
            try {
                method.invoke(owner, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException runtime) {
                    throw runtime;
                }
                if (cause instanceof Error error) {
                    throw error;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        };
        listeners.get(priority).add(new Listener(params[0], genericType, call));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> eventType = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (eventType == null || eventType == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(eventType)) {
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        }
        // This listener always gets NORMAL priority and no generic filter; Forge's bus has
        // addListener overloads that take a priority and whether to receive cancelled events.
        listeners.get(EventPriority.NORMAL).add(new Listener(eventType, null, event -> consumer.accept((T) event)));
    }

    @Override
    public boolean post(Event event) {
        // Runs HIGH through LOWEST, because this stub's priority enum has no HIGHEST level, which
        // Forge runs before HIGH.
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : listeners.get(priority)) {
                // Once an event is cancelled, no later listener runs here; Forge still calls
                // listeners whose @SubscribeEvent sets receiveCanceled, an attribute this stub's
                // annotation lacks.
                if (event.isCanceled()) {
                    return true;
                }
                if (listener.accepts(event)) {
                    listener.call().accept(event);
                }
            }
        }
        return event.isCanceled();
    }
}
