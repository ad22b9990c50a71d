// Stand-in for Forge's IEventBus (Forge is not served here): register listeners and post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * A Class registers its static {@link SubscribeEvent} methods; any other object its instance
     * {@link SubscribeEvent} methods.
     */
    void register(Object target);

    /** The event type is read from the consumer's class; a lambda needs the form taking the class. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    /** Removes what register or addListener added for this target or consumer. */
    void unregister(Object target);

    /** Runs the listeners of the event's type and supertypes; true when the event ends canceled. */
    boolean post(Event event);
}
