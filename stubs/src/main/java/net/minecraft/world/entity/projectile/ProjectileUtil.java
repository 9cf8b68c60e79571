// Stand-in for net.minecraft.world.entity.projectile.ProjectileUtil: only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ProjectileUtil {
   // What the projectile meets this tick along its motion: the nearest entity box before any block, else the block (or a miss).
   public static HitResult m_37294_(Entity projectile, Predicate<Entity> filter) {
      Level level = projectile.f_19853_;
      Vec3 motion = projectile.m_20184_();
      Vec3 from = projectile.m_20182_();
      Vec3 to = from.m_82549_(motion);
      HitResult blockHit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
      if (blockHit.m_6662_() != HitResult.Type.MISS)
         to = blockHit.m_82450_();
      AABB search = projectile.m_20191_().m_82369_(motion).m_82400_(1.0D);
      EntityHitResult entityHit = m_37304_(level, projectile, from, to, search, filter);
      return entityHit != null ? entityHit : blockHit;
   }

   // The nearest entity (other than the projectile) whose box, grown by 0.3, the segment passes through
   // or starts in (an entity that walked into the projectile since its last step).
   @Nullable
   public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB search, Predicate<Entity> filter) {
      double best = Double.MAX_VALUE;
      Entity found = null;
      Vec3 foundAt = null;
      for (Entity entity : level.m_6249_(projectile, search, filter)) {
         AABB box = entity.m_20191_().m_82400_(0.3D);
         Optional<Vec3> clip = contains(box, from) ? Optional.of(from) : box.m_82371_(from, to);
         if (clip.isPresent()) {
            double dist = from.m_82557_(clip.get());
            if (dist < best) {
               best = dist;
               found = entity;
               foundAt = clip.get();
            }
         }
      }
      return found == null ? null : new EntityHitResult(found, foundAt);
   }

   // For a looker: the nearest entity within reach whose box (grown by its pick radius) the segment meets or that the start lies in.
   @Nullable
   public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB search, Predicate<Entity> filter, double maxDistanceSqr) {
      double best = maxDistanceSqr;
      Entity found = null;
      Vec3 foundAt = null;
      for (Entity entity : shooter.f_19853_.m_6249_(shooter, search, filter)) {
         AABB box = entity.m_20191_().m_82400_(entity.m_6143_());
         Optional<Vec3> clip = box.m_82371_(from, to);
         if (contains(box, from)) {
            if (best >= 0.0D) {
               found = entity;
               foundAt = clip.orElse(from);
               best = 0.0D;
            }
         } else if (clip.isPresent()) {
            double dist = from.m_82557_(clip.get());
            if (dist < best) {
               best = dist;
               found = entity;
               foundAt = clip.get();
            }
         }
      }
      return found == null ? null : new EntityHitResult(found, foundAt);
   }

   private static boolean contains(AABB box, Vec3 p) {
      return p.f_82479_ >= box.f_82288_ && p.f_82479_ < box.f_82291_ && p.f_82480_ >= box.f_82289_ && p.f_82480_ < box.f_82292_
            && p.f_82481_ >= box.f_82290_ && p.f_82481_ < box.f_82293_;
   }
}
