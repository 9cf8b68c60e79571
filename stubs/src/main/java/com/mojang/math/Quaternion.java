// Stand-in for com.mojang.math.Quaternion: only what the mod uses.
package com.mojang.math;

public class Quaternion {
   private final float i;
   private final float j;
   private final float k;
   private final float r;

   // The rotation by angle about the (unit) axis.
   public Quaternion(Vector3f axis, float angle, boolean degrees) {
      double half = (degrees ? Math.toRadians(angle) : angle) / 2.0D;
      float s = (float) Math.sin(half);
      this.i = axis.x() * s;
      this.j = axis.y() * s;
      this.k = axis.z() * s;
      this.r = (float) Math.cos(half);
   }

   public float i() {
      return i;
   }

   public float j() {
      return j;
   }

   public float k() {
      return k;
   }

   public float r() {
      return r;
   }
}
