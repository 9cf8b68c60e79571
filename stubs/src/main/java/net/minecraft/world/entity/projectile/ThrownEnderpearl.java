// Stand-in for net.minecraft.world.entity.projectile.ThrownEnderpearl: only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

// On landing it moves its thrower to the spot, who takes 5 fall damage.
public class ThrownEnderpearl extends ThrowableItemProjectile {
   public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
      super(type, level);
   }

   public ThrownEnderpearl(Level level, LivingEntity shooter) {
      super(EntityType.ENDER_PEARL, shooter, level);
   }

   @Override
   protected Item m_7881_() {
      return Items.f_42584_;
   }

   @Override
   protected void m_6532_(HitResult result) {
      super.m_6532_(result);
      if (f_19853_.f_46443_ || m_213877_())
         return;
      Entity owner = m_37282_();
      // Any living owner is moved and hurt here; the game hurts only a player owner and just moves
      // others.
      if (owner instanceof LivingEntity living && living.m_6084_() && living.f_19853_ == f_19853_) {
         living.m_6021_(m_20185_(), m_20186_(), m_20189_());
         living.f_19789_ = 0.0F;
         living.m_6469_(DamageSource.FALL, 5.0F);
      }
      m_146870_();
   }
}
