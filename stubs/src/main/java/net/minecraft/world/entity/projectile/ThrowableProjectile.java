// Stand-in for net.minecraft.world.entity.projectile.ThrowableProjectile: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

// Flies by its motion with drag and gravity, hitting the first block or entity box on its path.
public abstract class ThrowableProjectile extends Projectile {
   protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
      super(type, level);
   }

   protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
      this(type, level);
      m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
      m_5602_(shooter);
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      HitResult hit = ProjectileUtil.m_37294_(this, this::m_5603_);
      if (hit.m_6662_() != HitResult.Type.MISS && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)))
         m_6532_(hit);
      if (m_213877_())
         return;
      Vec3 motion = m_20184_();
      m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
      double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
      // Angles snap to the motion; the game eases them from the previous tick's angles.
      m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
      m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
      // Drag is 0.99 even in water, where the game uses 0.8.
      Vec3 slowed = motion.m_82490_(0.99D);
      m_20334_(slowed.f_82479_, slowed.f_82480_ - (m_20068_() ? 0.0D : m_7139_()), slowed.f_82481_);
   }

   protected float m_7139_() {
      return 0.03F;
   }
}
