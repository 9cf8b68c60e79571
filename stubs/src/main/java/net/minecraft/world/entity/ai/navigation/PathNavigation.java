// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: keeps the requested destination; nothing walks it.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
   protected final Mob mob;
   private Entity destination;
   private double speedModifier;

   public PathNavigation(Mob mob) {
      this.mob = mob;
   }

   public boolean m_5624_(Entity entity, double speed) {
      destination = entity;
      speedModifier = speed;
      return true;
   }

   public void m_26573_() {
      destination = null;
   }
}
