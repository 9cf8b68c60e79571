// Stand-in for net.minecraft.core.particles.ParticleTypes: only what the mod uses.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
   public static final SimpleParticleType f_123744_ = register("flame");
   public static final SimpleParticleType f_123745_ = register("soul_fire_flame");
   public static final SimpleParticleType f_123746_ = register("soul");
   public static final SimpleParticleType f_123747_ = register("flash");
   public static final SimpleParticleType f_123755_ = register("large_smoke");
   public static final SimpleParticleType f_123759_ = register("poof");
   public static final SimpleParticleType f_123760_ = register("portal");
   public static final SimpleParticleType f_123762_ = register("smoke");
   public static final SimpleParticleType f_123765_ = register("squid_ink");
   public static final SimpleParticleType f_123766_ = register("sweep_attack");
   public static final SimpleParticleType f_123769_ = register("splash");
   public static final SimpleParticleType f_123771_ = register("witch");
   public static final SimpleParticleType f_123772_ = register("bubble_pop");
   public static final SimpleParticleType f_123789_ = register("reverse_portal");
   public static final SimpleParticleType f_123796_ = register("cloud");
   public static final SimpleParticleType f_123797_ = register("crit");
   public static final SimpleParticleType f_123804_ = register("falling_water");
   public static final SimpleParticleType f_123809_ = register("enchant");
   public static final SimpleParticleType f_123810_ = register("end_rod");
   public static final SimpleParticleType f_123812_ = register("explosion_emitter");
   public static final SimpleParticleType f_123813_ = register("explosion");
   public static final SimpleParticleType f_175830_ = register("electric_spark");

   private static SimpleParticleType register(String name) {
      // Every type is built with the limiter flag false and registered through ForgeRegistries,
      // whereas the game registers into its own particle registry and passes true for
      // explosion_emitter.
      SimpleParticleType type = new SimpleParticleType(false);
      ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(name), type);
      return type;
   }
}
