// Stand-in for net.minecraftforge.client.event.RegisterGuiOverlaysEvent: only what the mod uses.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
   private final Map<String, IGuiOverlay> overlays;

   // The map receives each overlay under its id, in registration order.
   public RegisterGuiOverlaysEvent(Map<String, IGuiOverlay> overlays) {
      this.overlays = overlays;
   }

   public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
      if (overlays.containsKey(id)) {
         throw new IllegalStateException("Overlay already registered: " + id);
      }
      overlays.put(id, overlay);
   }
}
