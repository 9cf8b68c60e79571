/*
 * Turns a timed HYPER_WILL_MODE effect on and off for a player. Access is gated by a Hyper Will
 * level and a cooldown end tick, both kept in persistent data. toggle either removes a running
 * effect and starts the cooldown, or, once the level and cooldown checks pass, applies the effect
 * for a level-scaled duration; forceDeactivate runs the removal path without a message. ACTIVE_KEY
 * mirrors the effect in persistent data, but isActive reads the effect itself.
 */
package com.example.vongolafamily.ability.inherited.sky;

import com.example.vongolafamily.effect.ModEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

public class HyperDyingWillHandler {

        private static final String HW_LEVEL = "vongolafamily_hyper_level";
        public static final String ACTIVE_KEY = "vongolafamily_inherited_hyper_active";
        public static final String COOLDOWN_END_TICK = "vongolafamily_inherited_hyper_cooldown_end";
        private static final int REQUIRED_LEVEL = 25;
        private static final int BASE_DURATION_TICKS = 20 * 60 * 7;
        private static final int BONUS_TICKS_PER_LEVEL = 10 * 20;
        private static final int COOLDOWN_TICKS = 20 * 60 * 10;

        public static void toggle(ServerPlayer player) {
            int level = player.getPersistentData().m_128451_(HW_LEVEL);

            // The level check runs before the deactivation branch, so a player below level 25 gets
            // this message even while the effect is active.
            if (level < REQUIRED_LEVEL) {
                player.m_213846_(Component.m_237113_("Your Hyper Will must be at least level " + REQUIRED_LEVEL + " to activate inherited Dying Will."));
                return;
            }

            if (player.m_21023_(ModEffects.HYPER_WILL_MODE.get())) {
                player.m_21195_(ModEffects.HYPER_WILL_MODE.get());
                player.getPersistentData().m_128379_(ACTIVE_KEY, false);
                startCooldown(player);
                player.m_213846_(Component.m_237113_("You disperse your inherited Dying Will."));
                return;
            }

            long gameTime = player.f_19853_.m_46467_();
            long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_END_TICK);

            if (gameTime < cooldownEnd) {
                // Integer division truncates: 119 remaining ticks report 5 seconds.
                long remainingSeconds = (cooldownEnd - gameTime) / 20L;
                player.m_213846_(Component.m_237113_("Inherited Hyper Dying Will is on cooldown for " + remainingSeconds + " seconds."));
                return;
            }

            // Ticks at 20 per second: 8400 base plus 200 per level, so level 25 gives 8400 + 5000
            // = 13400 ticks.
            int totalTicks = BASE_DURATION_TICKS + (level * BONUS_TICKS_PER_LEVEL);

            player.m_7292_(new MobEffectInstance(ModEffects.HYPER_WILL_MODE.get(), totalTicks, 0, true, false, true));
            player.getPersistentData().m_128379_(ACTIVE_KEY, true);
            player.m_213846_(Component.m_237113_("You spark your Inherited Dying Will."));
        }

        public static void forceDeactivate(ServerPlayer player) {
            if (!player.m_21023_(ModEffects.HYPER_WILL_MODE.get())) {
                return;
            }

            player.m_21195_(ModEffects.HYPER_WILL_MODE.get());
            player.getPersistentData().m_128379_(ACTIVE_KEY, false);
            startCooldown(player);
        }

        public static boolean isActive(ServerPlayer player) {
            return player.m_21023_(ModEffects.HYPER_WILL_MODE.get());
        }

        public static void startCooldown(ServerPlayer player) {
            // Stores an absolute game tick, 12000 ticks ahead, which toggle later compares against
            // m_46467_.
            player.getPersistentData().m_128356_(COOLDOWN_END_TICK, player.f_19853_.m_46467_() + COOLDOWN_TICKS);
        }
    }
