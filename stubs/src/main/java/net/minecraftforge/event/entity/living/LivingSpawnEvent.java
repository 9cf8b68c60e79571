// Stand-in for net.minecraftforge.event.entity.living.LivingSpawnEvent: only what the mod uses.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

public class LivingSpawnEvent extends LivingEvent {
   private final Level level;

   /**
    * The x, y and z arguments are dropped here; Forge keeps them for getX, getY and getZ.
    */
   public LivingSpawnEvent(Mob entity, Level level, double x, double y, double z) {
      super(entity);
      this.level = level;
   }

   public Level getLevel() {
      return level;
   }

   // Forge's spawner argument is left out: the stand-in has no spawners.
   @Cancelable
   public static class SpecialSpawn extends LivingSpawnEvent {
      private final MobSpawnType spawnReason;

      public SpecialSpawn(Mob entity, Level level, double x, double y, double z, MobSpawnType spawnReason) {
         super(entity, level, x, y, z);
         this.spawnReason = spawnReason;
      }

      public MobSpawnType getSpawnReason() {
         return spawnReason;
      }
   }
}
