/*
 * Sends the player's selected CAI fuel and five fuel amounts to the client, where
 * InheritedCaiClientData.update stores them on the main thread. The selection travels as a numeric
 * id and is turned back into a CaiFuelType with fromId on the client. All six values are plain
 * 4-byte ints, so each message carries 24 bytes.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.client.InheritedCaiClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncInheritedCaiFuelS2CPacket {
    /**
     * A numeric id for CaiFuelType.fromId, not the enum value itself.
     */
    private final int selectedFuelId;
    private final int stormFuel;
    private final int rainFuel;
    private final int lightningFuel;
    private final int sunFuel;
    private final int cloudFuel;

    public SyncInheritedCaiFuelS2CPacket(int selectedFuelId, int stormFuel, int rainFuel, int lightningFuel, int sunFuel, int cloudFuel) {
        this.selectedFuelId = selectedFuelId;
        this.stormFuel = stormFuel;
        this.rainFuel = rainFuel;
        this.lightningFuel = lightningFuel;
        this.sunFuel = sunFuel;
        this.cloudFuel = cloudFuel;
    }

    /**
     * Write order is selected id, storm, rain, lightning, sun, cloud.
     */
    public static void encode(SyncInheritedCaiFuelS2CPacket message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.selectedFuelId);
        buffer.writeInt(message.stormFuel);
        buffer.writeInt(message.rainFuel);
        buffer.writeInt(message.lightningFuel);
        buffer.writeInt(message.sunFuel);
        buffer.writeInt(message.cloudFuel);
    }

    public static SyncInheritedCaiFuelS2CPacket decode(FriendlyByteBuf buffer) {
        // The reads fill the constructor by position, so they must follow the write order in
        // encode. Swapping two would silently swap those amounts: rain 5 and lightning 0 would
        // arrive as rain 0 and lightning 5.
        return new SyncInheritedCaiFuelS2CPacket(
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt()
        );
    }

    public static void handle(SyncInheritedCaiFuelS2CPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The id is turned into a CaiFuelType inside the queued work, on the main thread, just
            // before the store.
            CaiFuelType selected = CaiFuelType.fromId(message.selectedFuelId);
            InheritedCaiClientData.update(
                    selected,
                    message.stormFuel,
                    message.rainFuel,
                    message.lightningFuel,
                    message.sunFuel,
                    message.cloudFuel
            );
        });
        context.setPacketHandled(true);
    }
}
