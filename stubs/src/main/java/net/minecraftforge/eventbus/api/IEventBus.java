// Stand-in for net.minecraftforge.eventbus.api.IEventBus: only what the mod uses.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
   // A Class registers its static @SubscribeEvent methods, an instance its non-static ones.
   void register(Object target);

   <T extends Event> void addListener(Consumer<T> consumer);

   <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

   <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

   <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer);

   // Returns true if the event was cancelled.
   boolean post(Event event);
}
