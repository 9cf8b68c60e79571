// Stand-in for net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

// Titles are printed, not animated, so the timings are not kept.
public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
   public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
   }
}
