// Stand-in for net.minecraft.network.protocol.game.ClientboundAddEntityPacket: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

// The client shares the server's entities, so nothing reads this packet.
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
   public ClientboundAddEntityPacket(Entity entity) {
   }
}
