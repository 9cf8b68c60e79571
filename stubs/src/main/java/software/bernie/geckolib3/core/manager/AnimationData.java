// Stand-in for software.bernie.geckolib3.core.manager.AnimationData: only what the mod uses.
package software.bernie.geckolib3.core.manager;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib3.core.controller.AnimationController;

public class AnimationData {
   private final List<AnimationController<?>> controllers = new ArrayList<>();

   public void addAnimationController(AnimationController<?> controller) {
      // GeckoLib keys controllers by name, so a repeated name replaces the earlier one. This list
      // keeps both.
      controllers.add(controller);
   }
}
