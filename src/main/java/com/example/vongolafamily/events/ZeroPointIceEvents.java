/*
 * Removes ice placed by the zero-point ability after a fixed delay. registerIce records a copy of
 * the positions, due ICE_DURATION_TICKS after the level's current time. At the end of each server
 * tick, the handler clears every formation that is due. Only positions that still hold the
 * Blocks.f_50354_ block are removed, so blocks replaced in the meantime are left alone. The list
 * is a static in-memory field, so formations still pending when the server stops are not removed
 * later.
 */
package com.example.vongolafamily.events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 100 tick（5 秒）后移除零点生成的冰。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class ZeroPointIceEvents {
    private static final int ICE_DURATION_TICKS = 100;
    private static final List<IceFormation> ACTIVE_FORMATIONS = new ArrayList<>();

    private ZeroPointIceEvents() {
    }

    public static void registerIce(ServerLevel level, List<BlockPos> positions) {
        if (positions.isEmpty()) return;
        // The positions are copied, so later changes to the caller's list do not change which
        // blocks get removed.
        ACTIVE_FORMATIONS.add(new IceFormation(level, new ArrayList<>(positions), level.m_46467_() + ICE_DURATION_TICKS));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<IceFormation> iterator = ACTIVE_FORMATIONS.iterator();
        while (iterator.hasNext()) {
            IceFormation formation = iterator.next();
            // For example, a formation registered at level time 500 is due at 600. It is removed
            // at the first end-of-tick check where its level time is 600 or more.
            if (formation.level.m_46467_() < formation.removeAtTick) continue;
            for (BlockPos pos : formation.positions) {
                if (formation.level.m_8055_(pos).m_60713_(Blocks.f_50354_)) {
                    formation.level.m_7471_(pos, false);
                }
            }
            // Removing through the iterator lets due formations be dropped during the scan without
            // a ConcurrentModificationException.
            iterator.remove();
        }
    }

    private static class IceFormation {
        private final ServerLevel level;
        private final List<BlockPos> positions;
        private final long removeAtTick;

        private IceFormation(ServerLevel level, List<BlockPos> positions, long removeAtTick) {
            this.level = level;
            this.positions = positions;
            this.removeAtTick = removeAtTick;
        }
    }
}
