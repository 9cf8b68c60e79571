// Stand-in for software.bernie.geckolib3.core.manager.AnimationFactory: only what the mod uses.
package software.bernie.geckolib3.core.manager;

import software.bernie.geckolib3.core.IAnimatable;

public class AnimationFactory {
   private final IAnimatable animatable;

   public AnimationFactory(IAnimatable animatable) {
      this.animatable = animatable;
   }
}
