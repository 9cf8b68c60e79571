// Stand-in for net.minecraft.world.damagesource.CombatRules: only what the mod uses.
package net.minecraft.world.damagesource;

public class CombatRules {
   // Armour soaks 4% per point, less against big hits and more with toughness, between 20% and 80%.
   public static float m_19272_(float damage, float armor, float toughness) {
      float breaker = 2.0F + toughness / 4.0F;
      float effective = Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / breaker));
      return damage * (1.0F - effective / 25.0F);
   }

}
