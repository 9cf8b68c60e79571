// Stand-in for net.minecraft.world.entity.ai.control.LookControl: only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
   protected final Mob mob;

   public LookControl(Mob mob) {
      this.mob = mob;
   }

   // Turns the head toward the entity's eyes at once (the turn-speed limits are not modelled).
   public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
      double dx = entity.m_20185_() - mob.m_20185_();
      double dy = entity.m_20188_() - mob.m_20188_();
      double dz = entity.m_20189_() - mob.m_20189_();
      double horizontal = Math.sqrt(dx * dx + dz * dz);
      mob.m_5616_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D));
      mob.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
   }
}
