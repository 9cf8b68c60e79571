// Stand-in for net.minecraft.network.protocol.game.ClientboundStopSoundPacket: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

// No sound plays, so there is nothing to stop.
public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
   public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
   }
}
