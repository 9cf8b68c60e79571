// Stand-in for net.minecraft.util.Mth: only what the mod uses.
package net.minecraft.util;

public class Mth {
   public static float m_14031_(float radians) {
      // Exact Math.sin, whereas the game's Mth.sin reads a lookup table, so results differ
      // slightly.
      return (float) Math.sin(radians);
   }

   public static float m_14116_(float value) {
      return (float) Math.sqrt(value);
   }

   public static int m_14107_(double value) {
      return (int) Math.floor(value);
   }

   public static int m_14045_(int value, int min, int max) {
      return value < min ? min : Math.min(value, max);
   }

   public static float m_14036_(float value, float min, float max) {
      return value < min ? min : Math.min(value, max);
   }

   /**
    * Exact Math.atan2, unlike the game's table-based approximation.
    */
   public static double m_14136_(double y, double x) {
      return Math.atan2(y, x);
   }

   public static double m_14139_(double delta, double start, double end) {
      return start + delta * (end - start);
   }

   public static float m_14179_(float delta, float start, float end) {
      return start + delta * (end - start);
   }

   // Interpolates angles in degrees along the shorter way round.
   public static float m_14189_(float delta, float start, float end) {
      float diff = (end - start) % 360.0F;
      if (diff >= 180.0F) diff -= 360.0F;
      if (diff < -180.0F) diff += 360.0F;
      return start + delta * diff;
   }
}
