// Stand-in for software.bernie.geckolib3.core.PlayState: only what the mod uses.
package software.bernie.geckolib3.core;

public enum PlayState {
   CONTINUE,
   STOP
}
