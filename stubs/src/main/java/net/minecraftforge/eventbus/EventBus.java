// Stand-in for net.minecraftforge.eventbus.EventBus: the stand-in's event bus (dispatch by type, generic type, priority, cancellation).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
   private record Listener(Class<?> eventType, Type genericFilter, EventPriority priority, boolean receiveCanceled,
                           Consumer<Event> handler) {
   }

   private final List<Listener> listeners = new ArrayList<>();
   private final Map<Class<?>, List<Listener>> byEventClass = new HashMap<>();

   /**
    * Registering the same object or class twice adds its handlers twice in this stub, so each one
    * then runs twice for every post. The Forge event bus ignores a target that is already
    * registered.
    */
   @Override
   public void register(Object target) {
      boolean isClass = target instanceof Class<?>;
      Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
      for (Method m : clazz.getMethods()) {
         if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) {
            continue;
         }
         Class<?>[] params = m.getParameterTypes();
         if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
            throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
         }
         Type generic = null;
         Type param = m.getGenericParameterTypes()[0];
         if (GenericEvent.class.isAssignableFrom(params[0]) && param instanceof ParameterizedType pt) {
            Type arg = pt.getActualTypeArguments()[0];
            generic = arg instanceof ParameterizedType inner ? inner.getRawType() : arg instanceof Class<?> ? arg : null;
         }
         m.setAccessible(true);
         Object owner = isClass ? null : target;
         SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
         add(new Listener(params[0], generic, info.priority(), info.receiveCanceled(), event -> invoke(m, owner, event)));
      }
   }

   private static void invoke(Method m, Object owner, Event event) {
      try {
         m.invoke(owner, event);
      } catch (InvocationTargetException e) {
         Throwable cause = e.getCause();
         if (cause instanceof RuntimeException re) {
            throw re;
         }
         if (cause instanceof Error err) {
            throw err;
         }
         throw new RuntimeException(cause);
      } catch (IllegalAccessException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public <T extends Event> void addListener(Consumer<T> consumer) {
      addListener(EventPriority.NORMAL, consumer);
   }

   @Override
   public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
      addListener(priority, false, eventTypeOf(consumer), consumer);
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
      add(new Listener(eventType, null, priority, receiveCanceled, event -> consumer.accept((T) event)));
   }

   @Override
   @SuppressWarnings("unchecked")
   public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, Consumer<T> consumer) {
      add(new Listener(eventTypeOf(consumer), genericClassFilter, EventPriority.NORMAL, false, event -> consumer.accept((T) event)));
   }

   @SuppressWarnings("unchecked")
   private static <T> Class<T> eventTypeOf(Consumer<T> consumer) {
      Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
      if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
         throw new IllegalStateException("Could not find the event type of listener " + consumer);
      }
      return (Class<T>) type;
   }

   private synchronized void add(Listener listener) {
      listeners.add(listener);
      byEventClass.clear();
   }

   private synchronized List<Listener> listenersFor(Class<?> eventClass) {
      return byEventClass.computeIfAbsent(eventClass, c -> {
         List<Listener> found = new ArrayList<>();
         for (Listener l : listeners) {
            if (l.eventType().isAssignableFrom(c)) {
               found.add(l);
            }
         }
         found.sort(Comparator.comparing(Listener::priority));
         return List.copyOf(found);
      });
   }

   @Override
   public boolean post(Event event) {
      Type generic = event instanceof GenericEvent<?> ge ? ge.getGenericType() : null;
      for (Listener l : listenersFor(event.getClass())) {
         if (l.genericFilter() != null && !l.genericFilter().equals(generic)) {
            continue;
         }
         if (event.isCanceled() && !l.receiveCanceled()) {
            continue;
         }
         l.handler().accept(event);
      }
      return event.isCanceled();
   }
}
