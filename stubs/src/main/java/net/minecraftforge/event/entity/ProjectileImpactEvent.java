// Stand-in for net.minecraftforge.event.entity.ProjectileImpactEvent: only what the mod uses.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ProjectileImpactEvent extends EntityEvent {
   private final Projectile projectile;

   /**
    * The hit result is ignored here; Forge keeps it for getRayTraceResult.
    */
   public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
      super(projectile);
      this.projectile = projectile;
   }

   public Projectile getProjectile() {
      return projectile;
   }
}
