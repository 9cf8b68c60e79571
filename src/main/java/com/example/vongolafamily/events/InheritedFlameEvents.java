/*
 * On each end-of-tick for a server player, updates HyperIntuitionHandler every fifth tick, then
 * manages inherited flame fuel only when InheritedSkyAbilityHelper.canUse allows. While
 * HyperDyingWill is active with the propulsion flag set, it drains 10 fuel every 13 level ticks
 * and clears the flag once a drain fails. Active without propulsion regenerates fuel, and inactive
 * refills it. Each branch that changes fuel sends the player their current flame value in a
 * SyncInheritedFlameS2CPacket.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.inherited.InheritedFlameHandler;
import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.ability.inherited.sky.HyperIntuitionHandler;
import com.example.vongolafamily.ability.inherited.sky.InheritedSkyAbilityHelper;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncInheritedFlameS2CPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class InheritedFlameEvents {
    /**
     * Persistent-data key holding the level tick of the last successful propulsion drain.
     */
    private static final String PROPULSION_DRAIN_TICK = "vongolafamily_inherited_propulsion_drain_tick";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Runs whenever player.f_19797_ is a multiple of 5, and before the canUse check, so it
        // happens even for players who cannot use the abilities.
        if (player.f_19797_ % 5 == 0) {
            HyperIntuitionHandler.update(player);
        }

        if (!InheritedSkyAbilityHelper.canUse(player)) {
            return;
        }

        if (HyperDyingWillHandler.isActive(player)) {
            boolean propulsionActive = player.getPersistentData().m_128471_(
                    "vongolafamily_inherited_sky_propulsion"
            );

            if (propulsionActive) {
                long now = player.f_19853_.m_46467_();
                long lastDrain = player.getPersistentData().m_128454_(PROPULSION_DRAIN_TICK);

                // A stored 0 drains at once. For example, after a drain at tick 1000 the next
                // comes at 1013 or later, and ticks 1001 to 1012 neither drain nor sync.
                if (lastDrain == 0L || now - lastDrain >= 13L) {
                    boolean consumed = InheritedFlameHandler.consume(player, 10);

                    // When there is not enough fuel, propulsion is switched off and the client is
                    // still synced.
                    if (!consumed) {
                        player.getPersistentData().m_128379_(
                                "vongolafamily_inherited_sky_propulsion",
                                false
                        );

                        syncFuel(player);
                        return;
                    }

                    player.getPersistentData().m_128356_(PROPULSION_DRAIN_TICK, now);
                    syncFuel(player);
                }

                // Propulsion ticks return here, so fuel never regenerates while propulsion is on.
                return;
            }

            InheritedFlameHandler.regenerate(player);
            syncFuel(player);
            return;
        }

        // Refill and the sync run on every tick while HyperDyingWill is inactive, so a packet is
        // sent every tick.
        InheritedFlameHandler.refill(player);
        syncFuel(player);
    }

    /**
     * Sends the current getFlames value to this player only.
     */
    private static void syncFuel(ServerPlayer player) {
        ModMessages.sendToPlayer(
                new SyncInheritedFlameS2CPacket(InheritedFlameHandler.getFlames(player)),
                player
        );
    }
}
