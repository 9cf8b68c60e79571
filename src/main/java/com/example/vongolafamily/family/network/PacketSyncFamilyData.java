/*
 * Server-to-client message carrying a whole Family, or none at all, which the receiving client
 * stores through ClientFamilyData.
 */
package com.example.vongolafamily.family.network;

import com.example.vongolafamily.family.client.ClientFamilyData;
import com.example.vongolafamily.family.common.Family;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncFamilyData {
    private final Family family;

    public PacketSyncFamilyData(Family family) {
        this.family = family;
    }

    public static void encode(PacketSyncFamilyData msg, FriendlyByteBuf buf) {
        // A presence flag goes before the body so that a null family can be sent. decode reads the
        // flag first and calls Family.readFromBuffer only when it is true.
        buf.writeBoolean(msg.family != null);
        if (msg.family != null) {
            msg.family.writeToBuffer(buf);
        }
    }

    public static PacketSyncFamilyData decode(FriendlyByteBuf buf) {
        boolean hasFamily = buf.readBoolean();
        Family family = hasFamily ? Family.readFromBuffer(buf) : null;
        return new PacketSyncFamilyData(family);
    }

    public static void handle(PacketSyncFamilyData msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // DistExecutor.unsafeRunWhenOn runs the inner supplier only on the client dist, so
            // ClientFamilyData is touched only there. A null family reaches setClientFamily as
            // null.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientFamilyData.setClientFamily(msg.family));
        });
        ctx.setPacketHandled(true);
    }
}
