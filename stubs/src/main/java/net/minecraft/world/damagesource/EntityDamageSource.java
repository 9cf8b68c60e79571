// Stand-in for net.minecraft.world.damagesource.EntityDamageSource: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class EntityDamageSource extends DamageSource {
   protected final Entity entity;

   public EntityDamageSource(String msgId, @Nullable Entity entity) {
      super(msgId);
      this.entity = entity;
   }

   @Nullable
   @Override
   public Entity m_7639_() {
      return entity;
   }
}
