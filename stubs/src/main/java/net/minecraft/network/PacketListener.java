// Stand-in for net.minecraft.network.PacketListener: only what the mod uses.
package net.minecraft.network;

public interface PacketListener {
}
