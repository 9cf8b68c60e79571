package com.example.vongolafamily.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Builds a MareLightningArcParticle for each spawned MARE_LIGHTNING_ARC, with the sprite set the
 * particle engine loaded for that type. Registered below on the client's mod bus.
 */
@Mod.EventBusSubscriber(
        modid = "vongolafamily",
        value = Dist.CLIENT,
        bus = Mod.EventBusSubscriber.Bus.MOD
)
public class MareLightningArcProvider implements ParticleProvider<SimpleParticleType> {
    private final SpriteSet sprites;

    public MareLightningArcProvider(SpriteSet sprites) {
        this.sprites = sprites;
    }

    @Override
    public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                            double xd, double yd, double zd) {
        return new MareLightningArcParticle(level, x, y, z, xd, yd, zd, this.sprites);
    }

    @SubscribeEvent
    public static void registerProviders(RegisterParticleProvidersEvent event) {
        // The engine hands each provider the sprites listed for the type's id.
        event.register(ModParticleTypes.MARE_LIGHTNING_ARC.get(), MareLightningArcProvider::new);
    }
}
