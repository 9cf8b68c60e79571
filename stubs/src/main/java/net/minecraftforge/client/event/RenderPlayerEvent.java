// Stand-in for net.minecraftforge.client.event.RenderPlayerEvent: only what the mod uses.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Unlike Forge's, there is no pose stack, buffers, light or partial tick here.
 */
public abstract class RenderPlayerEvent extends PlayerEvent {
   private final PlayerRenderer renderer;

   protected RenderPlayerEvent(Player player, PlayerRenderer renderer) {
      super(player);
      this.renderer = renderer;
   }

   public PlayerRenderer getRenderer() {
      return renderer;
   }

   @Cancelable
   public static class Pre extends RenderPlayerEvent {

      public Pre(Player player, PlayerRenderer renderer) {
         super(player, renderer);
      }
   }
}
