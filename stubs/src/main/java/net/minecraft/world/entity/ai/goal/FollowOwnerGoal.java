// Stand-in for net.minecraft.world.entity.ai.goal.FollowOwnerGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
   private final TamableAnimal tamable;
   private final double speedModifier;
   private final float startDistance;
   private final float stopDistance;
   /**
    * Unlike vanilla, where canFly decides whether leaves count as a place to teleport onto, this
    * stub stores canFly but never reads it.
    */
   private final boolean canFly;

   public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
      this.tamable = tamable;
      this.speedModifier = speedModifier;
      this.startDistance = startDistance;
      this.stopDistance = stopDistance;
      this.canFly = canFly;
      m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean m_8036_() {
      LivingEntity owner = tamable.m_21826_();
      return owner != null && !owner.m_5833_() && !tamable.m_21827_() && tamable.m_20280_(owner) >= startDistance * startDistance;
   }

   @Override
   public boolean m_8045_() {
      LivingEntity owner = tamable.m_21826_();
      return owner != null && !tamable.m_21827_() && tamable.m_20280_(owner) > stopDistance * stopDistance;
   }

   // Walks to the owner, facing it; more than 12 blocks behind, it is put 2 blocks from the owner.
   @Override
   public void m_8037_() {
      LivingEntity owner = tamable.m_21826_();
      if (owner == null)
         return;
      tamable.m_21563_().m_24960_(owner, 10.0F, 40.0F);
      if (tamable.m_20280_(owner) < 144.0D) {
         tamable.m_21573_().m_5624_(owner, speedModifier);
         return;
      }
      double dx = tamable.m_20185_() - owner.m_20185_(), dz = tamable.m_20189_() - owner.m_20189_();
      double distance = Math.max(Math.sqrt(dx * dx + dz * dz), 1.0E-4D);
      // Vanilla tries random nearby spots and checks each is safe to stand on; this stub puts the
      // mob at the owner's height with no such check.
      tamable.m_7678_(owner.m_20185_() + dx / distance * 2.0D, owner.m_20186_(), owner.m_20189_() + dz / distance * 2.0D, tamable.m_146908_(), tamable.m_146909_());
      tamable.m_21573_().m_26573_();
   }

   @Override
   public void m_8041_() {
      tamable.m_21573_().m_26573_();
   }
}
