// Stand-in for net.minecraft.world.phys.Vec3: only what the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
   public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D);
   public final double f_82479_;
   public final double f_82480_;
   public final double f_82481_;

   public Vec3(double x, double y, double z) {
      this.f_82479_ = x;
      this.f_82480_ = y;
      this.f_82481_ = z;
   }

   public static Vec3 m_82512_(Vec3i pos) {
      return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
   }

   public static Vec3 m_82528_(Vec3i pos) {
      return new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
   }

   public static Vec3 m_82539_(Vec3i pos) {
      return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
   }

   // The look vector for a pitch and yaw in degrees (yaw 0 looks to +z, pitch 90 looks down).
   public static Vec3 m_82498_(float pitch, float yaw) {
      // Exact double trigonometry is used here, where Minecraft uses its float sine table, so the
      // last digits can differ.
      double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
      return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
   }

   public Vec3 m_82549_(Vec3 v) {
      return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_);
   }

   public Vec3 m_82520_(double x, double y, double z) {
      return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
   }

   public Vec3 m_82546_(Vec3 v) {
      return m_82520_(-v.f_82479_, -v.f_82480_, -v.f_82481_);
   }

   public Vec3 m_82490_(double factor) {
      return m_82542_(factor, factor, factor);
   }

   public Vec3 m_82542_(double x, double y, double z) {
      return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z);
   }

   public double m_82526_(Vec3 v) {
      return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_;
   }

   public Vec3 m_82537_(Vec3 v) {
      return new Vec3(f_82480_ * v.f_82481_ - f_82481_ * v.f_82480_, f_82481_ * v.f_82479_ - f_82479_ * v.f_82481_, f_82479_ * v.f_82480_ - f_82480_ * v.f_82479_);
   }

   public double m_82556_() {
      return m_82526_(this);
   }

   public double m_82553_() {
      return Math.sqrt(m_82556_());
   }

   public double m_165925_() {
      return Math.sqrt(f_82479_ * f_82479_ + f_82481_ * f_82481_);
   }

   public Vec3 m_82541_() {
      double length = m_82553_();
      return length < 1.0E-4D ? f_82478_ : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
   }

   public double m_82557_(Vec3 v) {
      return m_82546_(v).m_82556_();
   }

   public double m_82554_(Vec3 v) {
      return Math.sqrt(m_82557_(v));
   }

   public Vec3 m_165921_(Vec3 to, double delta) {
      return new Vec3(f_82479_ + (to.f_82479_ - f_82479_) * delta, f_82480_ + (to.f_82480_ - f_82480_) * delta, f_82481_ + (to.f_82481_ - f_82481_) * delta);
   }

   public boolean equals(Object o) {
      return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
   }

   public int hashCode() {
      // Objects.hash gives other numbers than Minecraft's hash for the same vector, though equal
      // vectors still hash alike.
      return java.util.Objects.hash(f_82479_, f_82480_, f_82481_);
   }

   public String toString() {
      return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
   }
}
