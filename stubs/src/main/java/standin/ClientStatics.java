// Stand-in host: the values of the mod's client-side static fields. In the game each player has his own
// client; here one client plays the players in turn and keeps these values for each (Minecraft.play).
package standin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ClientStatics {
   private static final List<Field> FIELDS = new ArrayList<>();
   private static Map<Field, Object> fresh = new HashMap<>();

   private ClientStatics() {
   }

   // At start, after setup: the client classes are initialized, and what their static fields (but
   // constants: a final field other than a collection or map) hold then is a fresh client's.
   static void collect(List<Class<?>> classes) {
      for (Class<?> c : classes) {
         try {
            Class.forName(c.getName(), true, c.getClassLoader());
         } catch (ClassNotFoundException | LinkageError e) {
            continue;
         }
         for (Field field : c.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !field.isSynthetic() && (!Modifier.isFinal(modifiers)
                  || Collection.class.isAssignableFrom(field.getType()) || Map.class.isAssignableFrom(field.getType()))) {
               field.setAccessible(true);
               FIELDS.add(field);
            }
         }
      }
      fresh = save();
   }

   // What the fields hold now: a final collection's or map's contents, another field's value.
   public static Map<Field, Object> save() {
      Map<Field, Object> values = new HashMap<>();
      for (Field field : FIELDS) {
         Object value = get(field);
         if (Modifier.isFinal(field.getModifiers()) && value instanceof Map<?, ?> map) {
            value = new HashMap<>(map);
         } else if (Modifier.isFinal(field.getModifiers()) && value instanceof Collection<?> collection) {
            value = new ArrayList<>(collection);
         }
         values.put(field, value);
      }
      return values;
   }

   // Brings back what save() gave, or for null a fresh client's values. A final collection or map
   // takes the saved contents; one that holds them already (a constant among them) is left as it is.
   @SuppressWarnings({ "unchecked", "rawtypes" })
   public static void restore(Map<Field, Object> values) {
      Map<Field, Object> from = values == null ? fresh : values;
      for (Field field : FIELDS) {
         Object saved = from.get(field), now = get(field);
         try {
            if (!Modifier.isFinal(field.getModifiers())) {
               field.set(null, saved);
            } else if (now instanceof Map map && !map.equals(saved)) {
               map.clear();
               map.putAll((Map) saved);
            } else if (now instanceof Collection collection && !new ArrayList<>(collection).equals(saved)) {
               collection.clear();
               collection.addAll((Collection) saved);
            }
         } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
         }
      }
   }

   private static Object get(Field field) {
      try {
         return field.get(null);
      } catch (IllegalAccessException e) {
         throw new IllegalStateException(e);
      }
   }
}
