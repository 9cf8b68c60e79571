/*
 * Every fifth tick of each server player's own tick counter, tells that player's client whether
 * its mist sight is active and which nearby entities to reveal. An inactive player gets an empty
 * set, so the client can clear any earlier reveal; an active one gets the ids gathered by
 * updateTrueSight.
 */
package com.example.vongolafamily.ability.inherited.mist;

import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncDevilsEyeS2CPacket;
import com.example.vongolafamily.networking.packet.SyncDevilsEyeVisualS2CPacket;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class DevilsEyeHandler {
    private static final double TRUE_SIGHT_RANGE = 24.0D;

    private DevilsEyeHandler() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        boolean active = InheritedMistHelper.canUse(player);
        // The visual flag goes out on the same fifth-tick schedule whether the ability is active
        // or not.
        if (player.f_19797_ % 5 == 0) {
            ModMessages.sendToPlayer(new SyncDevilsEyeVisualS2CPacket(active), player);
        }
        if (!active) {
            if (player.f_19797_ % 5 == 0) {
                ModMessages.sendToPlayer(new SyncDevilsEyeS2CPacket(new HashSet<>()), player);
            }
            return;
        }

        if (player.f_19797_ % 5 != 0) {
            return;
        }
        updateTrueSight(player);
    }

    private static void updateTrueSight(ServerPlayer player) {
        // The box grown by 24 on every side is a cube; the squared-distance test trims it to a
        // sphere, so an entity offset 20 and 20 horizontally (squared distance 800, over 576) is
        // left out.
        AABB searchBox = player.m_20191_().m_82400_(TRUE_SIGHT_RANGE);
        List<LivingEntity> nearby = player.f_19853_.m_6443_(
                LivingEntity.class,
                searchBox,
                candidate -> candidate != player
                        && candidate.m_6084_()
                        && candidate.m_20145_()
                        && candidate.m_20280_(player) <= TRUE_SIGHT_RANGE * TRUE_SIGHT_RANGE);

        Set<Integer> revealed = new HashSet<>();
        for (LivingEntity entity : nearby) {
            revealed.add(entity.m_19879_());
        }

        ModMessages.sendToPlayer(new SyncDevilsEyeS2CPacket(revealed), player);
    }
}
