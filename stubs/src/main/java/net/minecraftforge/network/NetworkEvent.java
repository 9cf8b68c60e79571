// Stand-in for net.minecraftforge.network.NetworkEvent: only what the mod uses.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
   // Handed to a message's handler: who sent it (the server player for messages to the server, else null).
   public static class Context {
      private final ServerPlayer sender;

      public Context(NetworkDirection direction, ServerPlayer sender) {
         this.sender = sender;
      }

      public ServerPlayer getSender() {
         return sender;
      }

      // Client and server share one thread here, so the work runs at once.
      public void enqueueWork(Runnable runnable) {
         runnable.run();
      }

      public void setPacketHandled(boolean packetHandled) {
      }
   }
}
