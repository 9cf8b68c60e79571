// Stand-in for net.minecraft.network.syncher.EntityDataAccessor: only what the mod uses.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
   private final int id;

   /**
    * The serializer is ignored, whereas the game keeps it on the accessor.
    */
   public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
      this.id = id;
   }

   public int getId() {
      return id;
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
