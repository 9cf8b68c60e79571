// Stand-in for net.minecraft.world.damagesource.IndirectEntityDamageSource: a hit dealt through another entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class IndirectEntityDamageSource extends EntityDamageSource {
   @Nullable
   private final Entity owner;

   public IndirectEntityDamageSource(String msgId, Entity direct, @Nullable Entity owner) {
      super(msgId, direct);
      this.owner = owner;
   }

   @Nullable
   @Override
   public Entity m_7640_() {
      return entity;
   }

   @Nullable
   @Override
   public Entity m_7639_() {
      return owner;
   }
}
