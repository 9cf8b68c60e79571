// Stand-in for net.minecraft.world.item.SpawnEggItem: only what the mod uses.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

// The colours only tint the icon, so they are not kept.
public class SpawnEggItem extends Item {
   @Nullable
   private final EntityType<? extends Mob> type;

   public SpawnEggItem(@Nullable EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Item.Properties properties) {
      super(properties);
      this.type = type;
   }

   @Nullable
   protected EntityType<? extends Mob> getType() {
      return type;
   }

   /**
    * Clicking a spawner spawns a mob here rather than setting the spawner's mob as the game does,
    * and entity data on the stack is ignored.
    */
   @Override
   public InteractionResult m_6225_(UseOnContext context) {
      if (!(context.m_43725_() instanceof ServerLevel level)) {
         return InteractionResult.SUCCESS;
      }
      EntityType<? extends Mob> entityType = getType();
      Mob mob = entityType == null ? null : entityType.m_20615_(level);
      if (mob == null) {
         return InteractionResult.FAIL;
      }
      BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
      mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
      mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
      level.m_7967_(mob);
      Player player = context.m_43723_();
      if (player == null || !player.m_150110_().f_35937_) {
         context.m_43722_().m_41774_(1);
      }
      return InteractionResult.CONSUME;
   }
}
