// Stand-in for net.minecraft.world.food.FoodData: only what the mod uses.
package net.minecraft.world.food;

// A player's hunger: food level 0-20 and saturation, which never exceeds the food level.
public class FoodData {
   private int foodLevel = 20;
   private float saturationLevel = 5.0F;

   public int m_38702_() {
      return foodLevel;
   }

   public void m_38705_(int foodLevel) {
      this.foodLevel = foodLevel;
   }

   public float m_38722_() {
      return saturationLevel;
   }

   public void m_38717_(float saturationLevel) {
      this.saturationLevel = saturationLevel;
   }
}
