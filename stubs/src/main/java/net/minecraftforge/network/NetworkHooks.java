// Stand-in for net.minecraftforge.network.NetworkHooks: only what the mod uses.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
   // Client and server share the level's entities, so no spawn packet is ever sent.
   public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
      return null;
   }
}
