/*
 * Moves a beam's two endpoints from server to client: encode writes six doubles, decode rebuilds
 * two vectors from them, and handle queues the renderer call for the client's main thread. The
 * packet keeps no state beyond the two final endpoints.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.InheritedSunBeamRenderer;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Start and end of an inherited Sun beam, for the client to draw it for a moment.
 */
public class ClientboundInheritedSunBeamPacket {
    private final Vec3 start;
    private final Vec3 end;

    public ClientboundInheritedSunBeamPacket(Vec3 start, Vec3 end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Write order must match decode: start x, y, z, then end x, y, z.
     */
    public static void encode(ClientboundInheritedSunBeamPacket packet, FriendlyByteBuf buffer) {
        buffer.writeDouble(packet.start.f_82479_);
        buffer.writeDouble(packet.start.f_82480_);
        buffer.writeDouble(packet.start.f_82481_);
        buffer.writeDouble(packet.end.f_82479_);
        buffer.writeDouble(packet.end.f_82480_);
        buffer.writeDouble(packet.end.f_82481_);
    }

    public static ClientboundInheritedSunBeamPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so each constructor takes x, y, z in the order
        // encode wrote them; a packet is 48 bytes, six doubles of 8.
        Vec3 start = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        Vec3 end = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        return new ClientboundInheritedSunBeamPacket(start, end);
    }

    public static void handle(ClientboundInheritedSunBeamPacket packet,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested lambda means the renderer is reached only when running on the client, so a
        // dedicated server never runs the draw call.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> InheritedSunBeamRenderer.show(packet.start, packet.end)
                )
        );
        context.setPacketHandled(true);
    }
}
