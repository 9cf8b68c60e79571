// Stand-in for net.minecraft.world.level.block.state.BlockBehaviour: only what the mod uses.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.Material;

public abstract class BlockBehaviour {
   protected final Properties properties;

   protected BlockBehaviour(Properties properties) {
      this.properties = properties;
   }

   public static class Properties {
      final Material material;
      boolean hasCollision = true;
      boolean canOcclude = true;
      float destroyTime;
      float explosionResistance;

      private Properties(Material material) {
         this.material = material;
      }

      /**
       * Keeps no map colour, unlike Minecraft, which also takes the material's own colour here.
       */
      public static Properties m_60939_(Material material) {
         return new Properties(material);
      }

      public Properties m_60910_() {
         hasCollision = false;
         canOcclude = false;
         return this;
      }

      public Properties m_60955_() {
         canOcclude = false;
         return this;
      }

      public Properties m_60913_(float destroyTime, float explosionResistance) {
         this.destroyTime = destroyTime;
         this.explosionResistance = Math.max(0.0F, explosionResistance);
         return this;
      }
   }
}
