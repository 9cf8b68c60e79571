// Stand-in for net.minecraft.world.entity.item.ItemEntity: only what the mod uses.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// A dropped stack: falls, slides to a stop, is picked up by a player who touches it, and despawns after 6000 ticks.
public class ItemEntity extends Entity {
   private static final int LIFETIME = 6000;

   private ItemStack item = ItemStack.f_41583_;
   private int age;

   public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
      super(type, level);
   }

   public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
      this(EntityType.ITEM, level);
      m_6034_(x, y, z);
      m_146922_(level.f_46441_.m_188501_() * 360.0F);
      m_20334_(level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
      this.item = stack;
   }

   public ItemStack m_32055_() {
      return item;
   }

   // Internal: a player touching the stack takes what fits into his inventory; the rest stays here.
   public void pickUp(Player player) {
      if (this.f_19853_.f_46443_ || m_213877_() || item.m_41619_()) {
         return;
      }
      player.m_150109_().m_36054_(item);
      if (item.m_41619_()) {
         m_146870_();
      }
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      if (item.m_41619_()) {
         m_146870_();
         return;
      }
      if (!m_20068_())
         m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
      m_6478_(MoverType.SELF, m_20184_());
      double friction = f_19861_ ? 0.6D * 0.98D : 0.98D;
      Vec3 m = m_20184_();
      m_20334_(m.f_82479_ * friction, m.f_82480_ * 0.98D, m.f_82481_ * friction);
      if (++age >= LIFETIME && !f_19853_.f_46443_)
         m_146870_();
   }
}
