package com.example.vongolafamily.ability.mist.phantom.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells a client that the player with this entity id started or stopped phasing. The client sets
 * the same flags as the server on its copy of that player, so its own movement passes through
 * blocks too.
 */
public class PhantomPhaseSyncS2CPacket {
    private final int entityId;
    private final boolean phasing;

    public PhantomPhaseSyncS2CPacket(int entityId, boolean phasing) {
        this.entityId = entityId;
        this.phasing = phasing;
    }

    /**
     * Write order must match decode: the id first, then the boolean.
     */
    public static void encode(PhantomPhaseSyncS2CPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entityId);
        buffer.writeBoolean(message.phasing);
    }

    public static PhantomPhaseSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new PhantomPhaseSyncS2CPacket(buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(PhantomPhaseSyncS2CPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null) {
                return;
            }
            Entity entity = minecraft.f_91073_.m_6815_(message.entityId);
            if (entity != null) {
                // f_19794_ is noPhysics (no block collision); gravity goes off with it.
                entity.f_19794_ = message.phasing;
                entity.m_20242_(message.phasing);
            }
        });
        context.setPacketHandled(true);
    }
}
