package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.network.CycleSunMovePacket;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The Sun move just picked, by its index in CycleSunMovePacket.SunMove. The client shows it on the
 * action bar.
 */
public class SyncSunMoveS2CPacket {

    private final int move;

    public SyncSunMoveS2CPacket(int move) {
        this.move = move;
    }

    public SyncSunMoveS2CPacket(FriendlyByteBuf buf) {
        this.move = buf.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130130_(this.move);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The local player is client-only, so it is reached through DistExecutor.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;
            mc.f_91074_.m_5661_(Component.m_237113_(
                    "Sun Move: " + CycleSunMovePacket.SunMove.byIndex(this.move).displayName), true);
        }));
        ctx.setPacketHandled(true);
        return true;
    }
}
