// Stand-in for net.minecraft.core.Vec3i: only what the mod uses.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
   /**
    * These fields are protected so that MutableBlockPos writes them directly; in the game they are
    * private and changed through protected setters.
    */
   protected int x;
   protected int y;
   protected int z;

   public Vec3i(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public int m_123341_() {
      return x;
   }

   public int m_123342_() {
      return y;
   }

   public int m_123343_() {
      return z;
   }

   public boolean equals(Object o) {
      return o instanceof Vec3i other && x == other.x && y == other.y && z == other.z;
   }

   public int hashCode() {
      return (y + z * 31) * 31 + x;
   }

   public int compareTo(Vec3i other) {
      if (y != other.y) return Integer.compare(y, other.y);
      if (z != other.z) return Integer.compare(z, other.z);
      return Integer.compare(x, other.x);
   }

   public String toString() {
      return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
   }
}
