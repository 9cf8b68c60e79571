// Stand-in for net.minecraft.network.protocol.Packet: only what the mod uses.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
