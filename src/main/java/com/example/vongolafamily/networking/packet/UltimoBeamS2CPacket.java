package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.render.UltimoBeamRenderState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the firing player's client where the X-Burner Ultimo beam runs and for how many ticks to
 * draw it.
 */
public class UltimoBeamS2CPacket {

    private final Vec3 start;
    private final Vec3 end;
    private final int durationTicks;

    public UltimoBeamS2CPacket(Vec3 start, Vec3 end, int durationTicks) {
        this.start = start;
        this.end = end;
        this.durationTicks = durationTicks;
    }

    /**
     * Wire format: start x, y, z, end x, y, z as doubles, then the duration. It must match the
     * order used in toBytes.
     */
    public UltimoBeamS2CPacket(FriendlyByteBuf buffer) {
        this.start = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.end = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.durationTicks = buffer.m_130242_();
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeDouble(start.f_82479_);
        buffer.writeDouble(start.f_82480_);
        buffer.writeDouble(start.f_82481_);
        buffer.writeDouble(end.f_82479_);
        buffer.writeDouble(end.f_82480_);
        buffer.writeDouble(end.f_82481_);
        buffer.m_130130_(durationTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> UltimoBeamRenderState.showBeam(start, end, durationTicks)
                )
        );
        context.setPacketHandled(true);
        return true;
    }
}
