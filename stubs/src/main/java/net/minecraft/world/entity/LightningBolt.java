// Stand-in for net.minecraft.world.entity.LightningBolt: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

// Strikes once on its first tick (unless visual only), hurting what stands within 3 blocks, then fades.
public class LightningBolt extends Entity {
   /**
    * Unlike the game's bolt, this one lights no fires and skips each entity's lightning hook and
    * Forge's strike event, only hurting.
    */
   private int life = 2;
   private boolean visualOnly;
   private boolean struck;
   @Nullable
   private ServerPlayer cause;

   public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
      super(type, level);
   }

   public void m_20874_(boolean visualOnly) {
      this.visualOnly = visualOnly;
   }

   public void m_20879_(@Nullable ServerPlayer cause) {
      this.cause = cause;
   }

   @Override
   public void m_8119_() {
      super.m_8119_();
      if (!struck && !visualOnly && !f_19853_.f_46443_) {
         struck = true;
         AABB area = new AABB(m_20185_() - 3.0D, m_20186_() - 3.0D, m_20189_() - 3.0D, m_20185_() + 3.0D, m_20186_() + 9.0D, m_20189_() + 3.0D);
         for (Entity entity : f_19853_.m_6249_(this, area, Entity::m_6084_))
            entity.m_6469_(DamageSource.f_19306_, 5.0F);
      }
      if (--life < 0)
         m_146870_();
   }
}
