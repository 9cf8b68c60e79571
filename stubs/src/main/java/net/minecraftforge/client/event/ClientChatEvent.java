// Stand-in for net.minecraftforge.client.event.ClientChatEvent: only what the mod uses.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ClientChatEvent extends Event {
   /**
    * Forge's version lets listeners rewrite the message.
    */
   private final String message;

   public ClientChatEvent(String message) {
      this.message = message;
   }

   public String getMessage() {
      return message;
   }
}
