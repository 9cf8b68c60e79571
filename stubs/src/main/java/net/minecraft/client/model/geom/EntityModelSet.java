// Stand-in for net.minecraft.client.model.geom.EntityModelSet: only what the mod uses.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
   private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

   /**
    * Only three player layers exist, all sharing one humanoid tree; the game loads every layer,
    * with extra parts for the main player one.
    */
   public EntityModelSet() {
      LayerDefinition humanoid = LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(0.0F), 0.0F), 64, 64);
      register(ModelLayers.f_171162_, humanoid);
      register(ModelLayers.f_171164_, humanoid);
      register(ModelLayers.f_171165_, humanoid);
   }

   public ModelPart m_171103_(ModelLayerLocation location) {
      LayerDefinition definition = roots.get(location);
      if (definition == null) {
         throw new IllegalArgumentException("No model for layer " + location);
      }
      return definition.m_171564_();
   }

   // Internal: a layer definition, as EntityRenderersEvent.RegisterLayerDefinitions adds them.
   public void register(ModelLayerLocation location, LayerDefinition definition) {
      roots.put(location, definition);
   }
}
