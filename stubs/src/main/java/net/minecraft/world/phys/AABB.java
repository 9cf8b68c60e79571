// Stand-in for net.minecraft.world.phys.AABB: only what the mod uses.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
   public final double f_82288_;
   public final double f_82289_;
   public final double f_82290_;
   public final double f_82291_;
   public final double f_82292_;
   public final double f_82293_;

   public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
      this.f_82288_ = Math.min(x1, x2);
      this.f_82289_ = Math.min(y1, y2);
      this.f_82290_ = Math.min(z1, z2);
      this.f_82291_ = Math.max(x1, x2);
      this.f_82292_ = Math.max(y1, y2);
      this.f_82293_ = Math.max(z1, z2);
   }

   public AABB(BlockPos pos) {
      this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
   }

   public AABB(Vec3 a, Vec3 b) {
      this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
   }

   public AABB m_82377_(double x, double y, double z) {
      return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
   }

   public AABB m_82400_(double amount) {
      return m_82377_(amount, amount, amount);
   }

   public AABB m_82369_(Vec3 v) {
      return new AABB(f_82288_ + Math.min(0, v.f_82479_), f_82289_ + Math.min(0, v.f_82480_), f_82290_ + Math.min(0, v.f_82481_),
            f_82291_ + Math.max(0, v.f_82479_), f_82292_ + Math.max(0, v.f_82480_), f_82293_ + Math.max(0, v.f_82481_));
   }

   public AABB m_82383_(Vec3 v) {
      return new AABB(f_82288_ + v.f_82479_, f_82289_ + v.f_82480_, f_82290_ + v.f_82481_, f_82291_ + v.f_82479_, f_82292_ + v.f_82480_, f_82293_ + v.f_82481_);
   }

   public Vec3 m_82399_() {
      return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
   }

   public boolean m_82381_(AABB o) {
      return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
   }

   // Where the segment from -> to enters the box; empty when it misses or starts inside.
   public boolean m_82390_(Vec3 point) {
      return point.f_82479_ >= f_82288_ && point.f_82479_ < f_82291_ && point.f_82480_ >= f_82289_ && point.f_82480_ < f_82292_
            && point.f_82481_ >= f_82290_ && point.f_82481_ < f_82293_;
   }

   public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
      double[] t = {0.0D, 1.0D};
      if (!slab(from.f_82479_, to.f_82479_ - from.f_82479_, f_82288_, f_82291_, t)
            || !slab(from.f_82480_, to.f_82480_ - from.f_82480_, f_82289_, f_82292_, t)
            || !slab(from.f_82481_, to.f_82481_ - from.f_82481_, f_82290_, f_82293_, t)) {
         return Optional.empty();
      }
      boolean inside = from.f_82479_ > f_82288_ && from.f_82479_ < f_82291_ && from.f_82480_ > f_82289_ && from.f_82480_ < f_82292_
            && from.f_82481_ > f_82290_ && from.f_82481_ < f_82293_;
      return inside ? Optional.empty() : Optional.of(from.m_165921_(to, t[0]));
   }

   // Narrows t = {enter, exit} to where start + t * delta lies within [min, max] on one axis.
   private static boolean slab(double start, double delta, double min, double max, double[] t) {
      if (delta == 0) return start >= min && start <= max;
      double a = (min - start) / delta, b = (max - start) / delta;
      t[0] = Math.max(t[0], Math.min(a, b));
      t[1] = Math.min(t[1], Math.max(a, b));
      return t[0] <= t[1];
   }

   public String toString() {
      return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
   }
}
