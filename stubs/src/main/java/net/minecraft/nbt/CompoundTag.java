// Stand-in for net.minecraft.nbt.CompoundTag: only what the mod uses.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
   static final byte BYTE = 1, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, STRING = 8, LIST = 9, COMPOUND = 10, INT_ARRAY = 11;
   private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
   /**
    * Keys keep insertion order here, while the game's compound sits on a HashMap with no set
    * order, so the key set and printed form may come out in another order.
    */
   private final Map<String, Tag> tags = new LinkedHashMap<>();

   public byte getId() {
      return COMPOUND;
   }

   public CompoundTag copy() {
      CompoundTag copy = new CompoundTag();
      tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
      return copy;
   }

   public Tag m_128365_(String key, Tag tag) {
      return tags.put(key, Objects.requireNonNull(tag));
   }

   public void m_128379_(String key, boolean value) {
      tags.put(key, new Value(BYTE, (byte) (value ? 1 : 0)));
   }

   public void m_128405_(String key, int value) {
      tags.put(key, new Value(INT, value));
   }

   public void m_128356_(String key, long value) {
      tags.put(key, new Value(LONG, value));
   }

   public void m_128350_(String key, float value) {
      tags.put(key, new Value(FLOAT, value));
   }

   public void m_128347_(String key, double value) {
      tags.put(key, new Value(DOUBLE, value));
   }

   public void m_128359_(String key, String value) {
      tags.put(key, new Value(STRING, Objects.requireNonNull(value)));
   }

   public void m_128362_(String key, UUID id) {
      long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
      tags.put(key, new Value(INT_ARRAY, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
   }

   public boolean m_128441_(String key) {
      return tags.containsKey(key);
   }

   // type 99 matches any number
   public boolean m_128425_(String key, int type) {
      Tag tag = tags.get(key);
      if (tag == null) return false;
      int id = tag.getId();
      return id == type || type == 99 && id >= BYTE && id <= DOUBLE;
   }

   public boolean m_128403_(String key) {
      return tags.get(key) instanceof Value v && v.value instanceof int[] a && a.length == 4;
   }

   public boolean m_128471_(String key) {
      return number(key).byteValue() != 0;
   }

   public int m_128451_(String key) {
      return number(key).intValue();
   }

   public long m_128454_(String key) {
      return number(key).longValue();
   }

   public float m_128457_(String key) {
      return number(key).floatValue();
   }

   public double m_128459_(String key) {
      return number(key).doubleValue();
   }

   public String m_128461_(String key) {
      return tags.get(key) instanceof Value v && v.value instanceof String s ? s : "";
   }

   public UUID m_128342_(String key) {
      if (!m_128403_(key)) throw new IllegalArgumentException("No UUID under " + key);
      int[] a = (int[]) ((Value) tags.get(key)).value;
      return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
   }

   public Tag m_128423_(String key) {
      return tags.get(key);
   }

   public CompoundTag m_128469_(String key) {
      return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
   }

   public ListTag m_128437_(String key, int type) {
      if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
      return new ListTag();
   }

   public Set<String> m_128431_() {
      return tags.keySet();
   }

   public void m_128473_(String key) {
      tags.remove(key);
   }

   private Number number(String key) {
      return tags.get(key) instanceof Value v && v.value instanceof Number n ? n : 0;
   }

   public boolean equals(Object o) {
      return o instanceof CompoundTag other && tags.equals(other.tags);
   }

   public int hashCode() {
      return tags.hashCode();
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("{");
      for (Map.Entry<String, Tag> e : tags.entrySet()) {
         if (sb.length() > 1) sb.append(',');
         sb.append(PLAIN_KEY.matcher(e.getKey()).matches() ? e.getKey() : quote(e.getKey())).append(':').append(e.getValue());
      }
      return sb.append('}').toString();
   }

   static String quote(String s) {
      // This always uses double quotes and escapes them, whereas the game switches to single
      // quotes when the text holds a double quote.
      return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
   }

   // Numbers, strings and int arrays.
   private record Value(byte type, Object value) implements Tag {
      public byte getId() {
         return type;
      }

      public Tag copy() {
         return value instanceof int[] a ? new Value(type, a.clone()) : this;
      }

      public boolean equals(Object o) {
         return o instanceof Value v && type == v.type && Objects.deepEquals(value, v.value);
      }

      public int hashCode() {
         return value instanceof int[] a ? Arrays.hashCode(a) : value.hashCode();
      }

      public String toString() {
         return switch (type) {
            case BYTE -> value + "b";
            case LONG -> value + "L";
            case FLOAT -> value + "f";
            case DOUBLE -> value + "d";
            case STRING -> quote((String) value);
            case INT_ARRAY -> "[I;" + String.join(",", Arrays.stream((int[]) value).mapToObj(String::valueOf).toList()) + "]";
            default -> String.valueOf(value);
         };
      }
   }
}
