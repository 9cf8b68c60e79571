// Stand-in for net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * Holds the text only, without the write and handle methods of the game's packet.
 */
public class ClientboundSetSubtitleTextPacket implements Packet<ClientGamePacketListener> {
   private final Component text;

   public ClientboundSetSubtitleTextPacket(Component text) {
      this.text = text;
   }

   public Component getText() {
      return text;
   }
}
