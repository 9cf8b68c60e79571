// Stand-in for net.minecraftforge.client.event.RegisterParticleProvidersEvent: only what the mod uses.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
   private final Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> providers;

   // The map receives each registration under its particle type.
   public RegisterParticleProvidersEvent(Map<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> providers) {
      this.providers = providers;
   }

   public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleEngine.SpriteParticleRegistration<T> registration) {
      providers.put(type, registration);
   }
}
