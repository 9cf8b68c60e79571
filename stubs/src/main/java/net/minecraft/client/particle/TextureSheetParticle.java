// Stand-in for net.minecraft.client.particle.TextureSheetParticle: only what the mod uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends Particle {
   protected float f_107663_ = 0.1F;

   protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
      super(level, x, y, z, xd, yd, zd);
   }

   /**
    * Picks no sprite; the game's sets one.
    */
   public void m_108339_(SpriteSet sprites) {
   }
}
