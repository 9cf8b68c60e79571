/*
 * Every fifth tick, sends each server-side living entity's active effects, with its entity id, to
 * the tracking clients and the entity itself while it has effects, plus one more sync after the
 * last effect ends.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncTargetEffectsS2CPacket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TargetEffectSyncEvents {

    /**
     * UUIDs of entities whose last sync carried effects; filled and cleared in onLivingTick and
     * pruned when an entity leaves the level.
     */
    private static final Set<UUID> PREVIOUSLY_HAD_EFFECTS = new HashSet<>();

    private TargetEffectSyncEvents() {
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // Server side only, matching where the set is filled.
        if (event.getLevel().f_46443_) return;

        // A dead or unloaded entity no longer ticks, so forget it here.
        PREVIOUSLY_HAD_EFFECTS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.f_19853_.f_46443_) return;

        // Syncs only on ticks where the entity's tick count is a multiple of 5.
        if (entity.f_19797_ % 5 != 0) return;

        boolean hasEffects = !entity.m_21220_().isEmpty();
        boolean hadEffects = PREVIOUSLY_HAD_EFFECTS.contains(entity.m_20148_());

        // One more sync after the last effect ends so clients clear their copy
        if (!hasEffects && !hadEffects) {
            return;
        }

        ModMessages.sendToTrackingAndSelf(
                new SyncTargetEffectsS2CPacket(
                        entity.m_19879_(),
                        entity.m_21220_()
                ),
                entity
        );

        // The set is updated after the send, so an entity stays in it until a sync with no effects
        // has gone out.
        if (hasEffects) {
            PREVIOUSLY_HAD_EFFECTS.add(entity.m_20148_());
        } else {
            PREVIOUSLY_HAD_EFFECTS.remove(entity.m_20148_());
        }
    }
}
