// Stand-in for net.minecraft.network.Connection: the link to one player's client; it keeps nothing.
package net.minecraft.network;

public class Connection {
   public void setListener(PacketListener listener) {
   }
}
