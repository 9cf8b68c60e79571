package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.box.WeaponBoxHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * A weapon box key press. The slot is the key's number, 0 to 3, and picks the box in that
 * weapon_box curio slot.
 */
public class ToggleWeaponBoxSlotPacket {

    private final int slot;

    public ToggleWeaponBoxSlotPacket(int slot) {
        this.slot = slot;
    }

    public static void encode(ToggleWeaponBoxSlotPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.slot);
    }

    public static ToggleWeaponBoxSlotPacket decode(FriendlyByteBuf buf) {
        return new ToggleWeaponBoxSlotPacket(buf.readInt());
    }

    public static void handle(ToggleWeaponBoxSlotPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            // A slot with no box, or an index past the slots, ends in a silent no-op there.
            WeaponBoxHandler.toggleSlot(sp, msg.slot);
        });
        ctx.setPacketHandled(true);
    }
}
