// Stand-in for net.minecraftforge.client.event.InputEvent: only what the mod uses.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {

   public static class Key extends InputEvent {

      public Key(int key, int scanCode, int action, int modifiers) {
      }
   }
}
