// Stand-in for net.minecraft.util.RandomSource: only what the mod uses.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
   int m_188503_(int bound);

   float m_188501_();

   double m_188500_();

   static RandomSource create() {
      return create(new Random().nextLong());
   }

   static RandomSource m_216327_() {
      return create();
   }

   static RandomSource create(long seed) {
      Random random = new Random(seed);
      return new RandomSource() {
         public int m_188503_(int bound) {
            return random.nextInt(bound);
         }

         public float m_188501_() {
            return random.nextFloat();
         }

         public double m_188500_() {
            return random.nextDouble();
         }
      };
   }
}
