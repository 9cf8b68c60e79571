// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl: only what the mod uses.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Console;

public class ServerGamePacketListenerImpl implements PacketListener {
   public final Connection f_9742_;
   private final MinecraftServer server;
   private ServerPlayer player;

   public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
      this.server = server;
      this.f_9742_ = connection;
      this.player = player;
      connection.setListener(this);
   }

   public ServerPlayer getPlayer() {
      return this.player;
   }

   public void setPlayer(ServerPlayer player) {
      this.player = player;
   }

   public MinecraftServer getServer() {
      return this.server;
   }

   // Teleports the player (same level) to the position and rotation.
   public void m_9774_(double x, double y, double z, float yRot, float xRot) {
      // The player is moved directly. Vanilla also sends the client a position packet and waits
      // for the client to confirm it.
      this.player.m_7678_(x, y, z, yRot, xRot);
   }

   // Only the title packets reach the console; the client needs no other vanilla packet.
   public void m_9829_(Packet<?> packet) {
      if (packet instanceof ClientboundSetTitleTextPacket title) {
         Console.print(Console.to(this.player, "title"), title.getText().getString());
      } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
         Console.print(Console.to(this.player, "subtitle"), subtitle.getText().getString());
      }
   }
}
