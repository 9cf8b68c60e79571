// Stand-in for software.bernie.geckolib3.core.builder.ILoopType: only what the mod uses.
package software.bernie.geckolib3.core.builder;

public interface ILoopType {
   enum EDefaultLoopTypes implements ILoopType {
      LOOP,
      PLAY_ONCE
   }
}
