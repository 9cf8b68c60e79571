package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.ClientAbilityData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The game tick at which the player's ability cooldown ends. It is an absolute level game time,
 * which the HUD compares with the client level's game time.
 */
public class SyncAbilityCooldownS2CPacket {

    private final long cooldownEnd;

    public SyncAbilityCooldownS2CPacket(long cooldownEnd) {
        this.cooldownEnd = cooldownEnd;
    }

    public static void encode(SyncAbilityCooldownS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeLong(msg.cooldownEnd);
    }

    public static SyncAbilityCooldownS2CPacket decode(FriendlyByteBuf buf) {
        return new SyncAbilityCooldownS2CPacket(buf.readLong());
    }

    public static void handle(SyncAbilityCooldownS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientAbilityData.setCooldownEndClientTick(msg.cooldownEnd));
        ctx.get().setPacketHandled(true);
    }
}
