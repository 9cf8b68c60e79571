// Stand-in for net.minecraft.client.particle.Particle: only what the mod uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

// Particles are not simulated or drawn; they only hold the values their subclasses set.
public abstract class Particle {
   protected double f_107215_;
   protected double f_107216_;
   protected double f_107217_;
   protected boolean f_107219_ = true;
   protected final RandomSource f_107223_ = RandomSource.m_216327_();
   protected int f_107225_;
   protected float f_107227_ = 1.0F;
   protected float f_107228_ = 1.0F;
   protected float f_107229_ = 1.0F;
   protected float f_107230_ = 1.0F;
   protected float f_107231_;
   protected float f_107204_;
   protected float f_172258_;

   protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
      this.f_107215_ = xd;
      this.f_107216_ = yd;
      this.f_107217_ = zd;
   }

   public void m_5989_() {
   }

   public abstract ParticleRenderType m_7556_();
}
