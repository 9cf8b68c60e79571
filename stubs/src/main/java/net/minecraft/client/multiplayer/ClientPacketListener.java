// Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: only what the mod uses.
package net.minecraft.client.multiplayer;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

// The player list is the server's own: client and server share one process.
public class ClientPacketListener {

   public PlayerInfo m_104949_(UUID uuid) {
      MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
      ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(uuid);
      return player == null ? null : new PlayerInfo(player.m_36316_());
   }
}
