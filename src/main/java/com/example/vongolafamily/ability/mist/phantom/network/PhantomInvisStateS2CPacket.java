package com.example.vongolafamily.ability.mist.phantom.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells a client that the player with this entity id turned invisible through the Phantom ring,
 * or visible again. The client sets the flag on its copy of that player.
 */
public class PhantomInvisStateS2CPacket {
    private final int entityId;
    private final boolean invisible;

    public PhantomInvisStateS2CPacket(int entityId, boolean invisible) {
        this.entityId = entityId;
        this.invisible = invisible;
    }

    /**
     * Write order must match decode: the id first, then the boolean.
     */
    public static void encode(PhantomInvisStateS2CPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entityId);
        buffer.writeBoolean(message.invisible);
    }

    public static PhantomInvisStateS2CPacket decode(FriendlyByteBuf buffer) {
        return new PhantomInvisStateS2CPacket(buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(PhantomInvisStateS2CPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null) {
                return;
            }
            // An id with no entity in the client level is skipped.
            Entity entity = minecraft.f_91073_.m_6815_(message.entityId);
            if (entity != null) {
                entity.m_6842_(message.invisible);
            }
        });
        context.setPacketHandled(true);
    }
}
