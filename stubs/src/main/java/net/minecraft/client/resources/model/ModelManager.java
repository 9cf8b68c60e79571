// Stand-in for net.minecraft.client.resources.model.ModelManager: only what the mod uses.
package net.minecraft.client.resources.model;

// No models are loaded, so every lookup gives the missing model.
public class ModelManager {
   private final BakedModel missingModel = new BakedModel() {
   };

   public BakedModel m_119422_(ModelResourceLocation location) {
      return missingModel;
   }
}
