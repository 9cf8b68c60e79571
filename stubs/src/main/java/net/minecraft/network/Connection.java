// Stand-in for net.minecraft.network.Connection: the link to one player's client; it only knows its listener.
package net.minecraft.network;

public class Connection {
   private PacketListener listener;

   public PacketListener getPacketListener() {
      return this.listener;
   }

   public void setListener(PacketListener listener) {
      this.listener = listener;
   }
}
