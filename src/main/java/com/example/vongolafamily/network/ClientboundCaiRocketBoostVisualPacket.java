package com.example.vongolafamily.network;

import com.example.vongolafamily.client.CaiRocketBoostVisualHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent to the jumping player once the server has granted a C.A.I. rocket boost, so the Uri flame
 * ears and tail flare on that client. The packet carries no data.
 */
public class ClientboundCaiRocketBoostVisualPacket {

    public static void encode(ClientboundCaiRocketBoostVisualPacket packet, FriendlyByteBuf buffer) {
    }

    public static ClientboundCaiRocketBoostVisualPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundCaiRocketBoostVisualPacket();
    }

    public static void handle(ClientboundCaiRocketBoostVisualPacket packet,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> CaiRocketBoostVisualHandler::onBoostConfirmed
                )
        );
        context.setPacketHandled(true);
    }
}
