// Stand-in for net.minecraft.client.model.geom.ModelLayers: only what the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
   public static final ModelLayerLocation f_171162_ = vanilla("player", "main");
   public static final ModelLayerLocation f_171164_ = vanilla("player", "outer_armor");
   public static final ModelLayerLocation f_171165_ = vanilla("player", "inner_armor");

   /**
    * Nothing checks for duplicates here, while the game's registration throws on a layer
    * registered twice.
    */
   private static ModelLayerLocation vanilla(String model, String layer) {
      return new ModelLayerLocation(ResourceLocation.m_214293_("minecraft", model), layer);
   }
}
