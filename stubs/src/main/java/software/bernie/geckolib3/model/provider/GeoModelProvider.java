// Stand-in for software.bernie.geckolib3.model.provider.GeoModelProvider: only what the mod uses.
package software.bernie.geckolib3.model.provider;

import net.minecraft.resources.ResourceLocation;

public abstract class GeoModelProvider<T> {
   public abstract ResourceLocation getModelResource(T object);

   public abstract ResourceLocation getTextureResource(T object);
}
