// Stand-in for net.minecraft.world.level.ClipContext: only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// Only block collision shapes are clipped against; the stand-in has no fluids.
public class ClipContext {
   private final Vec3 from;
   private final Vec3 to;

   public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
      this.from = from;
      this.to = to;
   }

   public Vec3 getFrom() {
      return from;
   }

   public Vec3 getTo() {
      return to;
   }

   public enum Block {
      COLLIDER
   }

   public enum Fluid {
      NONE
   }
}
