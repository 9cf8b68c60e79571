// Stand-in for net.minecraft.world.level.Explosion: only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.EntityDamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
   private final Level level;
   private final Entity source;
   private final Vec3 center;
   private final float radius;
   private final boolean fire;
   private final BlockInteraction interaction;

   public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
      this.level = level;
      this.source = source;
      this.center = new Vec3(x, y, z);
      this.radius = radius;
      this.fire = fire;
      this.interaction = interaction;
   }

   // Living entities within twice the radius are hurt and pushed, more the nearer they are; blocks go only
   // when the interaction breaks them.
   public void explode() {
      if (level.f_46443_) {
         return;
      }
      double reach = radius * 2.0D;
      AABB area = new AABB(center.f_82479_ - reach, center.f_82480_ - reach, center.f_82481_ - reach,
            center.f_82479_ + reach, center.f_82480_ + reach, center.f_82481_ + reach);
      for (LivingEntity entity : level.m_6443_(LivingEntity.class, area, LivingEntity::m_6084_)) {
         double distance = entity.m_20182_().m_82554_(center);
         if (distance > reach) {
            continue;
         }
         double impact = 1.0D - distance / reach;
         DamageSource damage = source != null
               ? new EntityDamageSource("explosion", source).setExplosion()
               : new DamageSource("explosion").setExplosion();
         // Damage grows straight with nearness and ignores any blocks in between, unlike
         // Minecraft, which scales the impact by how much of the entity the blast can see.
         entity.m_6469_(damage, (float) (1.0D + impact * 7.0D * radius));
         Vec3 away = entity.m_20182_().m_82546_(center);
         if (away.m_82553_() > 1.0E-4D) {
            entity.m_20256_(entity.m_20184_().m_82549_(away.m_82541_().m_82490_(impact)));
         }
      }
      if (interaction != BlockInteraction.NONE) {
         breakBlocks();
      }
   }

   // A block breaks when the strength left at its distance exceeds its resistance.
   private void breakBlocks() {
      int r = (int) Math.ceil(radius);
      BlockPos middle = new BlockPos(center.f_82479_, center.f_82480_, center.f_82481_);
      for (int dx = -r; dx <= r; dx++) {
         for (int dy = -r; dy <= r; dy++) {
            for (int dz = -r; dz <= r; dz++) {
               BlockPos pos = middle.m_7918_(dx, dy, dz);
               double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
               BlockState state = level.m_8055_(pos);
               if (distance > radius || state.m_60795_() || state.m_60800_(level, pos) < 0.0F) {
                  continue;
               }
               // Each cell in the cube is tested against a sphere rather than by rays cast from
               // the centre as in Minecraft, and BREAK and DESTROY act alike here: the block
               // becomes air and nothing drops.
               if (radius * (1.0D - distance / radius) > state.getExplosionResistance() * 0.3D) {
                  level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                  if (fire && level.f_46441_.m_188503_(3) == 0 && !level.m_8055_(pos.m_7495_()).m_60795_()) {
                     level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);
                  }
               }
            }
         }
      }
   }

   public enum BlockInteraction {
      NONE,
      BREAK,
      DESTROY
   }
}
