// Stand-in for software.bernie.geckolib3.core.builder.AnimationBuilder: only what the mod uses.
package software.bernie.geckolib3.core.builder;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
   public record Entry(String animationName, ILoopType loopType) {
   }

   /**
    * Nothing reads this list here. In GeckoLib the controller plays the builder's animations in
    * order.
    */
   private final List<Entry> animations = new ArrayList<>();

   public AnimationBuilder addAnimation(String animationName, ILoopType loopType) {
      animations.add(new Entry(animationName, loopType));
      return this;
   }

   public AnimationBuilder loop(String animationName) {
      return addAnimation(animationName, ILoopType.EDefaultLoopTypes.LOOP);
   }

   public AnimationBuilder playOnce(String animationName) {
      return addAnimation(animationName, ILoopType.EDefaultLoopTypes.PLAY_ONCE);
   }
}
