/*
 * Regenerates Inherited Sun Cells on the server and keeps the client's copy current. Each
 * end-phase server player tick adds cells while the player qualifies, writing persistent data
 * directly, then sends a sync whenever f_19797_ is a multiple of 5. Login and respawn send an
 * immediate sync, and cloning copies the stored balance to the new body. The stored float and its
 * initialized flag are the state shared with InheritedSunCells, whose get treats a balance without
 * the flag as zero.
 */
package com.example.vongolafamily.ability.inherited.sun;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSunCellEvents {
    private InheritedSunCellEvents() {}

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        boolean equipped = InheritedSunCells.equipped(player);
        if (equipped && InheritedSunCells.get(player) < InheritedSunCells.MAX) {
            // 30 cells per minute normally, 39 cells per minute when direct sunlight
            // reaches the equipped player.
            float rate = InheritedSunCells.directSunlight(player) ? 0.0325F : 0.025F;
            // Clamps at MAX, so 99.99 plus 0.025 stores 100 rather than 100.015.
            float next = Math.min(InheritedSunCells.MAX, InheritedSunCells.get(player) + rate);
            // The flag must be set because get returns 0 for an unflagged balance. Writing here
            // instead of through set avoids sending a packet on every tick.
            player.getPersistentData().m_128379_("VongolaInheritedSunCellsInitialized", true);
            player.getPersistentData().m_128350_("VongolaInheritedSunCells", next);
        }
        // Runs whether or not cells changed, so changes to the equipped and sunlight flags also
        // reach the client.
        if (player.f_19797_ % 5 == 0) InheritedSunCells.sync(player);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) InheritedSunCells.sync(player);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) InheritedSunCells.sync(player);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // Cells carry over on every clone. If no balance was ever stored, nothing is copied and
        // the new body starts at 0.
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();
        if (oldData.m_128441_("VongolaInheritedSunCells")) {
            newData.m_128350_("VongolaInheritedSunCells", oldData.m_128457_("VongolaInheritedSunCells"));
            newData.m_128379_("VongolaInheritedSunCellsInitialized", true);
        }
    }
}
