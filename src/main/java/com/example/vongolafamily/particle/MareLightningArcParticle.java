/*
 * A client particle that starts with the velocity it is given, a random size factor and a random
 * angle. On each tick it adds a fixed per-particle rollSpeed to f_107231_, keeping the old value
 * in f_107204_. It then damps the velocity and scales down opacity and size by constant factors,
 * and reselects its sprite from the SpriteSet.
 */
package com.example.vongolafamily.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

public class MareLightningArcParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final float rollSpeed;

    protected MareLightningArcParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xd,
            double yd,
            double zd,
            SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;

        // Momentum burst that cools down quickly.
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;

        this.f_107663_ *= 0.9F + (this.f_107223_.m_188501_() * 0.5F);
        this.f_107225_ = 5 + this.f_107223_.m_188503_(3);
        this.f_107219_ = false;
        this.f_172258_ = 0.9F;

        // Tint and starting opacity.
        this.f_107227_ = 0.9F;
        this.f_107228_ = 1.0F;
        this.f_107229_ = 0.82F;
        this.f_107230_ = 0.96F;
        this.f_107231_ = this.f_107223_.m_188501_() * ((float) Math.PI * 2.0F);
        this.f_107204_ = this.f_107231_;
        // Fixed for the particle's whole life. The 0.5 offset and 0.35 scale set how much
        // f_107231_ changes each tick.
        this.rollSpeed = (this.f_107223_.m_188501_() - 0.5F) * 0.35F;

        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        // Copies the value from before this tick's increment, the same pairing the constructor
        // sets up.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.rollSpeed;
        super.m_5989_();
        // Damping runs after the superclass tick, so it slows the next move. At 0.86 per tick,
        // velocity falls to about 0.47 of its start after five ticks.
        this.f_107215_ *= 0.86;
        this.f_107216_ *= 0.86;
        this.f_107217_ *= 0.86;
        // Opacity starts at 0.96 and is multiplied by 0.82 each tick, so after three ticks it is
        // about 0.53.
        this.f_107230_ *= 0.82F;
        this.f_107663_ *= 0.97F;
        this.m_108339_(this.sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }
}
