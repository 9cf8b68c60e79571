package com.example.vongolafamily.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "vongolafamily");

    /**
     * The arc particle carries no options; true lets it show even when the client limits
     * particles. Drawn by MareLightningArcParticle through MareLightningArcProvider.
     */
    public static final RegistryObject<SimpleParticleType> MARE_LIGHTNING_ARC =
            PARTICLE_TYPES.register("mare_lightning_arc", () -> new SimpleParticleType(true));

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
