package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.ClientFlameData;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sends the player's flame type and particle timer to their own client. The client keeps both in
 * ClientFlameData and in its local player's flame capability, since client code reads either.
 */
public class SyncFlameDataS2CPacket {

    private final String flameType;
    private final int particleTimer;

    public SyncFlameDataS2CPacket(String flameType, int particleTimer) {
        this.flameType = flameType;
        this.particleTimer = particleTimer;
    }

    /**
     * Reads the fields in the order toBytes writes them.
     */
    public SyncFlameDataS2CPacket(FriendlyByteBuf buffer) {
        this.flameType = buffer.m_130277_();
        this.particleTimer = buffer.readInt();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130070_(flameType);
        buffer.writeInt(particleTimer);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ClientFlameData.set(flameType, particleTimer);

            // With no client player yet only ClientFlameData is set.
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91074_ == null) return;
            minecraft.f_91074_.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
                flame.setFlameType(flameType);
                flame.setParticleTimer(particleTimer);
            });
        });
        context.setPacketHandled(true);
        return true;
    }
}
