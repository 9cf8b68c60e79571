package com.example.vongolafamily.ability.mist.phantom.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells a client that the player with this entity id started or stopped phasing. The client sets
 * the same flags as the server on its copy of that player, so its own movement passes through
 * blocks too. The player tick resets noPhysics, so the client sets it again every tick until the
 * stop, as the server does.
 */
public class PhantomPhaseSyncS2CPacket {
    /**
     * Client side: the ids of the players phasing.
     */
    private static final Set<Integer> PHASING_IDS = new HashSet<>();

    private final int entityId;
    private final boolean phasing;

    public PhantomPhaseSyncS2CPacket(int entityId, boolean phasing) {
        this.entityId = entityId;
        this.phasing = phasing;
    }

    /**
     * Write order must match decode: the id first, then the boolean.
     */
    public static void encode(PhantomPhaseSyncS2CPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entityId);
        buffer.writeBoolean(message.phasing);
    }

    public static PhantomPhaseSyncS2CPacket decode(FriendlyByteBuf buffer) {
        return new PhantomPhaseSyncS2CPacket(buffer.m_130242_(), buffer.readBoolean());
    }

    public static void handle(PhantomPhaseSyncS2CPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            if (minecraft.f_91073_ == null) {
                return;
            }
            if (message.phasing) {
                PHASING_IDS.add(message.entityId);
            } else {
                PHASING_IDS.remove(message.entityId);
            }
            Entity entity = minecraft.f_91073_.m_6815_(message.entityId);
            if (entity != null) {
                // f_19794_ is noPhysics (no block collision); gravity goes off with it.
                entity.f_19794_ = message.phasing;
                entity.m_20242_(message.phasing);
            }
        });
        context.setPacketHandled(true);
    }

    @Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
    public static class ClientEvents {

        /**
         * The living tick runs after the player tick's reset and before the move.
         */
        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            Entity entity = event.getEntity();
            if (entity.f_19853_.f_46443_ && PHASING_IDS.contains(entity.m_19879_())) {
                entity.f_19794_ = true;
            }
        }

        /**
         * A stop sent as the player leaves may never arrive; no id carries into the next world.
         */
        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            PHASING_IDS.clear();
        }
    }
}
