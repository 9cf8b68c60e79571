// Stand-in for software.bernie.geckolib3.core.controller.AnimationController: only what the mod uses.
package software.bernie.geckolib3.core.controller;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;

public class AnimationController<T extends IAnimatable> {
   public interface IAnimationPredicate<P extends IAnimatable> {
      PlayState test(AnimationEvent<P> event);
   }

   private final T animatable;
   private final String name;
   private final float transitionLength;
   private final IAnimationPredicate<T> predicate;
   private AnimationBuilder currentAnimation;
   private boolean needsReload;

   public AnimationController(T animatable, String name, float transitionLength, IAnimationPredicate<T> predicate) {
      this.animatable = animatable;
      this.name = name;
      this.transitionLength = transitionLength;
      this.predicate = predicate;
   }

   public void setAnimation(AnimationBuilder builder) {
      // The builder is only stored here: nothing is loaded or played, and the predicate is never
      // called. In GeckoLib, a new or reloaded builder starts a transition to its animations.
      this.currentAnimation = builder;
      this.needsReload = false;
   }

   public void markNeedsReload() {
      this.needsReload = true;
   }
}
