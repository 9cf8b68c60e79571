// Stand-in for software.bernie.geckolib3.model.AnimatedGeoModel: only what the mod uses.
package software.bernie.geckolib3.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.model.provider.GeoModelProvider;

public abstract class AnimatedGeoModel<T extends IAnimatable> extends GeoModelProvider<T> {
   public abstract ResourceLocation getAnimationResource(T animatable);
}
