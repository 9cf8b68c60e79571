// Stand-in for net.minecraftforge.client.event.RenderGuiOverlayEvent: only what the mod uses.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderGuiOverlayEvent extends Event {
   private final PoseStack poseStack;

   protected RenderGuiOverlayEvent(PoseStack poseStack) {
      this.poseStack = poseStack;
   }

   public PoseStack getPoseStack() {
      return poseStack;
   }

   /**
    * Post here has no overlay, window or partial tick, unlike Forge's.
    */
   public static class Post extends RenderGuiOverlayEvent {

      public Post(PoseStack poseStack) {
         super(poseStack);
      }
   }
}
