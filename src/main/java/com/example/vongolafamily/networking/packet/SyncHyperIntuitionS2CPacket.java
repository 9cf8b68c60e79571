/*
 * Replaces the client's set of entities marked by hyper intuition with a map from entity id to a
 * one-byte type. The handler first calls m_146915_ with false on tracked entities missing from the
 * new map. It then stores the map in HyperIntuitionClientState and calls m_146915_ with true on
 * each listed entity found in the client level. With no client level it only clears the stored
 * state.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.client.HyperIntuitionClientState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class SyncHyperIntuitionS2CPacket {

    private final Map<Integer, Byte> entities;

    public SyncHyperIntuitionS2CPacket(Map<Integer, Byte> entities) {
        // Copied so later changes to the caller's map do not alter what this packet sends.
        this.entities = new HashMap<>(entities);
    }

    public SyncHyperIntuitionS2CPacket(FriendlyByteBuf buffer) {
        // Layout: the entry count, then for each entry an id read with m_130242_ followed by one
        // byte, matching toBytes.
        int size = buffer.m_130242_();
        this.entities = new HashMap<>();
        for (int i = 0; i < size; i++) {
            int entityId = buffer.m_130242_();
            byte type = buffer.readByte();
            entities.put(entityId, type);
        }
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130130_(entities.size());
        for (Map.Entry<Integer, Byte> entry : entities.entrySet()) {
            buffer.m_130130_(entry.getKey());
            buffer.writeByte(entry.getValue());
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            // With no level loaded there are no entities to update, and clearing stops old ids
            // from being matched against a later level.
            if (minecraft.f_91073_ == null) {
                HyperIntuitionClientState.clear();
                return;
            }

            // Copied before update runs, so the loop still sees the old ids even if update
            // replaces or edits the stored map.
            Set<Integer> previousIds = new HashSet<>(HyperIntuitionClientState.getDetectedEntities().keySet());
            for (Integer oldEntityId : previousIds) {
                if (!entities.containsKey(oldEntityId)) {
                    // Entities the client no longer has come back null and are skipped.
                    Entity oldEntity = minecraft.f_91073_.m_6815_(oldEntityId);
                    if (oldEntity != null) {
                        oldEntity.m_146915_(false);
                    }
                }
            }

            HyperIntuitionClientState.update(entities);
            // Only ids the client can resolve get the flag; the others stay in the stored map
            // without it.
            for (Integer entityId : entities.keySet()) {
                Entity entity = minecraft.f_91073_.m_6815_(entityId);
                if (entity != null) {
                    entity.m_146915_(true);
                }
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
