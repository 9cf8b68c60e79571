/*
 * Runs propulsion flight for inherited Sky users at the end of each server player tick. Three
 * persistent-data keys hold the state across ticks: the on/off switch, the tick of the last boost,
 * and a protection deadline. The switch is turned off in creative or spectator mode, while flames
 * are frozen and during zero-point recovery. Flight also needs canUse and an active Hyper state.
 * When all checks pass, the player is put into gliding and fall distance is zeroed. A velocity
 * boost along the look direction fires at most once every BOOST_INTERVAL_TICKS.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.ability.inherited.sky.InheritedSkyAbilityHelper;
import com.example.vongolafamily.ability.inherited.sky.ZeroPointRecoveryHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class InheritedSkyPropulsionEvents {

    /**
     * The propulsion switch: it is only read or cleared here, and flight continues every tick
     * while it stays true.
     */
    private static final String PROPULSION_KEY =
            "vongolafamily_inherited_sky_propulsion";

    /**
     * The game time of the last boost; 0 is treated as never boosted, so the first boost fires at
     * once.
     */
    private static final String LAST_BOOST_TICK =
            "vongolafamily_inherited_sky_last_boost";

    /**
     * Rewritten to now + 40 on every gliding tick, so it lies at most 40 ticks past the last tick
     * spent gliding under propulsion.
     */
    private static final String PROPULSION_PROTECTION_UNTIL =
            "vongolafamily_inherited_propulsion_protection_until";

    /*
     * Minimum ticks between two boosts
     */
    private static final int BOOST_INTERVAL_TICKS = 30;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {

        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        // In the modes checked by m_7500_ or m_5833_, the switch is forced off, so leaving those
        // modes does not resume flight by itself.
        if (player.m_7500_() || player.m_5833_()) {

            player.getPersistentData()
                    .m_128379_(PROPULSION_KEY, false);

            return;
        }

        if (!player.getPersistentData().m_128471_(
                PROPULSION_KEY
        )) {
            return;
        }

        if (!InheritedSkyAbilityHelper.canUse(player)) {
            return;
        }

        /*
         * Check active Hyper mode state
         */
        if (!HyperDyingWillHandler.isActive(player)) {
            return;
        }

        /*
         * Check Flame Freeze
         */
        if (player.getPersistentData().m_128471_("vongolafamily_flame_frozen")) {

            // The freeze lasts up to and including frozenUntil. With an end of 1000, tick 1000 is
            // still frozen, and tick 1001 clears both keys and carries on.
            long frozenUntil = player.getPersistentData().m_128454_("vongolafamily_flame_frozen_end");

            if (player.f_19853_.m_46467_() <= frozenUntil) {
                // If frozen, turn off flight and prevent it
                player.getPersistentData().m_128379_(PROPULSION_KEY, false);
                // Scaling motion by (0, 1, 0) drops the horizontal parts and keeps the vertical
                // one, so a frozen player stops moving forward but is not held in the air.
                player.m_20256_(player.m_20184_().m_82542_(0, 1, 0));
                player.f_19864_ = true;
                player.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                return;
            } else {
                // An expired freeze removes its own keys, so later ticks skip this branch
                // entirely.
                player.getPersistentData().m_128379_("vongolafamily_flame_frozen", false);
                player.getPersistentData().m_128473_("vongolafamily_flame_frozen_end");
            }
        }

        // Recovery switches propulsion off every tick it lasts, so the player has to turn it back
        // on afterwards.
        if (ZeroPointRecoveryHandler.isRecovering(player)) {

            player.getPersistentData()
                    .m_128379_(PROPULSION_KEY, false);

            ZeroPointRecoveryHandler.showRecoveryMessage(player);

            return;
        }

        if (!player.m_21255_()) {

            /*
             * Start gliding when not already gliding.
             */
            player.m_36320_();
        }

        // This is a second check rather than an else, so the boost can land on the same tick
        // gliding starts; if gliding did not begin, the tick ends here.
        if (player.m_21255_()) {

            // Fall distance is zeroed on every gliding tick, so a long propelled descent does not
            // count as one long fall.
            player.f_19789_ = 0.0F;

            player.getPersistentData().m_128356_(
                    PROPULSION_PROTECTION_UNTIL,
                    player.f_19853_.m_46467_() + 40L
            );

            long now = player.f_19853_.m_46467_();

            long lastBoost =
                    player.getPersistentData().m_128454_(LAST_BOOST_TICK);

            // Example: after a boost at tick 100, tick 129 gives 29 and is skipped, and tick 130
            // gives 30 and boosts again.
            if (lastBoost == 0L
                    || now - lastBoost >= BOOST_INTERVAL_TICKS) {

                Vec3 look =
                        player.m_20154_().m_82541_();

                // Motion is set from the normalised look vector, not added to the current one.
                // Looking level along +x gives (2.45, 0, 0), and looking straight up gives (0,
                // 1.0, 0).
                player.m_20334_(
                        look.f_82479_ * 2.45D,
                        look.f_82480_ * 1.00D,
                        look.f_82481_ * 2.45D
                );

                player.f_19864_ = true;

                player.getPersistentData().m_128356_(
                        LAST_BOOST_TICK,
                        now
                );
            }
        }
    }
}
