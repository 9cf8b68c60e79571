// Stand-in for net.minecraft.network.syncher.EntityDataAccessor: only what the mod uses.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
   private final int id;
   private final EntityDataSerializer<T> serializer;

   public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
      this.id = id;
      this.serializer = serializer;
   }

   public int getId() {
      return id;
   }

   public EntityDataSerializer<T> getSerializer() {
      return serializer;
   }

   public boolean equals(Object o) {
      return o instanceof EntityDataAccessor<?> other && id == other.id;
   }

   public int hashCode() {
      return id;
   }

   public String toString() {
      return "<entity data: " + id + ">";
   }
}
