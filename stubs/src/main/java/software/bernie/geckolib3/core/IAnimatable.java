// Stand-in for software.bernie.geckolib3.core.IAnimatable: only what the mod uses.
package software.bernie.geckolib3.core;

import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;

public interface IAnimatable {
   void registerControllers(AnimationData data);

   AnimationFactory getFactory();
}
