// Stand-in for software.bernie.geckolib3.GeckoLib: only what the mod uses.
package software.bernie.geckolib3;

public class GeckoLib {
   // Nothing to set up: the stand-in loads no models or animations.
   public static void initialize() {
   }
}
