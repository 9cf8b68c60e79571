// Stand-in for net.minecraft.world.entity.AgeableMob: only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's AgeableMob, this stub keeps no age or baby state.
 */
public abstract class AgeableMob extends PathfinderMob {
   protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
      super(type, level);
   }

   @Nullable
   public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);
}
