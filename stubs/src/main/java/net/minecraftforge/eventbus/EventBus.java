// Stand-in for Forge's EventBus (Forge is not served here): priorities, cancelling, @SubscribeEvent handlers, generic filters.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (isClass != isStatic) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + method + " to be "
                        + (isClass ? "static because register() was called with a class type"
                                : "non-static because register() was called with an instance"));
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method
                        + " has @SubscribeEvent annotation, but requires one argument that is a subtype of Event");
            }
            Type genericFilter = null;
            if (GenericEvent.class.isAssignableFrom(params[0])
                    && method.getGenericParameterTypes()[0] instanceof ParameterizedType parameterized) {
                Type argument = parameterized.getActualTypeArguments()[0];
                if (argument instanceof ParameterizedType nested) {
                    argument = nested.getRawType();
                }
                if (argument instanceof Class<?>) {
                    genericFilter = argument;
                }
            }
            method.setAccessible(true);
            Object instance = isClass ? null : target;
            listeners.add(new Listener(params[0], genericFilter, annotation.priority(), annotation.receiveCanceled(),
                    target, event -> invoke(method, instance, event)));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<T> eventType = eventTypeOf(consumer);
        addListener(EventPriority.NORMAL, false, eventType, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer) {
        listeners.add(new Listener(eventType, null, priority, receiveCanceled, consumer,
                event -> consumer.accept((T) event)));
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.owner == target);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> matching = new ArrayList<>();
        for (Listener listener : listeners) {
            if (listener.accepts(event)) {
                matching.add(listener);
            }
        }
        // A stable sort: listeners of one priority run in the order they were added.
        matching.sort(Comparator.comparing((Listener listener) -> listener.priority));
        for (Listener listener : matching) {
            if (event.isCanceled() && !listener.receiveCanceled) {
                continue;
            }
            listener.handler.accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static void invoke(Method method, Object instance, Event event) {
        try {
            method.invoke(instance, event);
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
            throw new IllegalStateException(e);
        }
    }

    /** Reads T from a consumer class that names it (Consumer<T> or an accept(T) method); lambdas do not. */
    @SuppressWarnings("unchecked")
    private static <T extends Event> Class<T> eventTypeOf(Consumer<T> consumer) {
        for (Type type : consumer.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType parameterized && parameterized.getRawType() == Consumer.class
                    && parameterized.getActualTypeArguments()[0] instanceof Class<?> eventType
                    && Event.class.isAssignableFrom(eventType)) {
                return (Class<T>) eventType;
            }
        }
        for (Method method : consumer.getClass().getDeclaredMethods()) {
            if (method.getName().equals("accept") && method.getParameterCount() == 1 && !method.isBridge()
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return (Class<T>) method.getParameterTypes()[0];
            }
        }
        throw new IllegalArgumentException("Cannot resolve the event type of " + consumer.getClass().getName()
                + "; use addListener(EventPriority, boolean, Class, Consumer)");
    }

    private static final class Listener {
        private final Class<?> eventType;
        private final Type genericFilter;
        private final EventPriority priority;
        private final boolean receiveCanceled;
        private final Object owner;
        private final Consumer<Event> handler;

        private Listener(Class<?> eventType, Type genericFilter, EventPriority priority, boolean receiveCanceled,
                Object owner, Consumer<Event> handler) {
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.owner = owner;
            this.handler = handler;
        }

        private boolean accepts(Event event) {
            if (!eventType.isInstance(event)) {
                return false;
            }
            return genericFilter == null || ((GenericEvent<?>) event).getGenericType() == genericFilter;
        }
    }
}
