// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener: only what the mod uses.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
