/*
 * Lets a player arm a one-shot follow-up, then turns the next hit that player deals into a delayed
 * lightning strike on the same target. tryArm checks the preconditions and the cooldown kept in
 * the player's persistent data, then sets an armed flag. onLivingHurt consumes that flag, starts
 * the cooldown and queues a PendingStrike in one shared static map. Every server player tick then
 * drains the strikes that are due, so queued strikes live only in memory while the flag and
 * cooldown persist with the player.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class ThunderFollowsLightningHandler {
    private static final String COOLDOWN_END_KEY = "vongolafamily_thunder_follows_lightning_cooldown";
    private static final String ARMED_KEY = "vongolafamily_thunder_follows_lightning_armed";
    /**
     * 1200 ticks, compared against level game time, which is 60 seconds at 20 ticks a second.
     */
    private static final int COOLDOWN_TICKS = 20 * 60;
    private static final int FOLLOW_DELAY_TICKS = 14;
    private static final float FOLLOW_DAMAGE = 16.0F;

    // A map to hold our delayed strikes: key is the ID of the entity to be struck.
    private static final Map<java.util.UUID, PendingStrike> PENDING_STRIKES = new HashMap<>();

    private ThunderFollowsLightningHandler() {}

    /**
     * Arms only when the ability is usable, Thunder Set is active and the main hand is empty; each
     * failure shows its reason and leaves the flag unset.
     */
    public static void tryArm(ServerPlayer player) {
        if (!InheritedLightningAbilityHelper.canUse(player)) return;
        if (!InheritedThunderSetLogic.isActive(player)) {
            player.m_5661_(Component.m_237113_("Thunder Set must be active."), true);
            return;
        }
        if (!player.m_21205_().m_41619_()) {
            player.m_5661_(Component.m_237113_("Thunder Follows Lightning requires an empty hand."), true);
            return;
        }

        long now = player.f_19853_.m_46467_();
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_END_KEY);
        if (now < cooldownEnd) {
            // Remaining ticks round up to whole seconds, so 1150 ticks left shows 58s and a single
            // tick left shows 1s.
            int seconds = (int) Math.ceil((cooldownEnd - now) / 20.0D);
            player.m_5661_(Component.m_237113_("Thunder Follows Lightning: " + seconds + "s"), true);
            return;
        }

        // Arming does not start the cooldown; it starts only when a hit consumes the flag.
        player.getPersistentData().m_128379_(ARMED_KEY, true);
        player.m_5661_(Component.m_237113_("Thunder Follows Lightning ready."), true);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        if (!player.getPersistentData().m_128471_(ARMED_KEY)) {
            return;
        }
        // If any precondition lapsed since arming, the flag is dropped with no strike and no
        // cooldown.
        if (!InheritedLightningAbilityHelper.canUse(player) || !InheritedThunderSetLogic.isActive(player) || !player.m_21205_().m_41619_()) {
            disarm(player);
            return;
        }

        LivingEntity first = event.getEntity();
        // Disarming before scheduling means any later hurt event from this player, including one
        // the follow-up strike causes, stops at the armed check.
        disarm(player);

        long now = player.f_19853_.m_46467_();
        // The cooldown starts at the hit, not at the strike; entries are keyed by the target's
        // UUID, so a second strike queued on the same target replaces the first.
        player.getPersistentData().m_128356_(COOLDOWN_END_KEY, now + COOLDOWN_TICKS);

        // Instead of striking immediately, add it to our pending list.
        PENDING_STRIKES.put(first.m_20148_(), new PendingStrike(player.m_20148_(), first, now + FOLLOW_DELAY_TICKS));
    }

    // Pending strikes are processed on each server player tick.
    @SubscribeEvent
    public static void onServerPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs for every server player each tick, so the shared queue may be scanned several times
        // a tick; a removed entry cannot fire twice.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer)) {
            return;
        }
        if (event.player.f_19853_ instanceof ServerLevel level) {
            processPendingStrikes(level);
        }
    }

    /**
     * A due entry whose target is alive in another level is kept for that level's pass; every
     * other due entry is removed whether or not it strikes.
     */
    private static void processPendingStrikes(ServerLevel level) {
        if (PENDING_STRIKES.isEmpty()) {
            return;
        }
        long now = level.m_46467_();
        Iterator<Map.Entry<java.util.UUID, PendingStrike>> iterator = PENDING_STRIKES.entrySet().iterator();
        while (iterator.hasNext()) {
            PendingStrike pending = iterator.next().getValue();
            if (now >= pending.strikeTick) {
                LivingEntity target = pending.target;
                if (target != null && target.m_6084_() && target.f_19853_ != level) {
                    continue; // Left for a tick in the target's own level.
                }
                iterator.remove(); // Remove from map once it's processed.

                if (target != null && target.m_6084_() && target.f_19853_ == level) {
                    // The attacker is looked up by UUID in the server's player list, so the strike
                    // fires only while that player is online; otherwise the already removed entry
                    // is lost.
                    ServerPlayer attacker = level.m_7654_().m_6846_().m_11259_(pending.attackerUUID);
                    if (attacker == null) continue; // Attacker logged off, abort.
                    strikeTarget(level, attacker, target);
                }
            }
        }
    }

    /**
     * FOLLOW_DAMAGE is applied directly with a source tied to the attacker, so the damage does not
     * depend on the bolt hitting.
     */
    private static void strikeTarget(ServerLevel level, ServerPlayer attacker, LivingEntity target) {
        Vec3 strikePosition = target.m_20182_();
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            bolt.m_6027_(strikePosition.f_82479_, strikePosition.f_82480_, strikePosition.f_82481_);
            bolt.m_20874_(true);
            // Tags the bolt so code reading this key can tell it from other lightning.
            bolt.getPersistentData().m_128379_("vongolafamily_inherited_lightning_redirected", true);
            level.m_7967_(bolt);
        }
        level.m_8767_(ParticleTypes.f_175830_, strikePosition.f_82479_, strikePosition.f_82480_ + 1.0D, strikePosition.f_82481_, 18, 0.45D, 0.75D, 0.45D, 0.08D);
        target.m_6469_(DamageSource.m_19344_(attacker), FOLLOW_DAMAGE);
    }

    private static void disarm(ServerPlayer player) {
        player.getPersistentData().m_128473_(ARMED_KEY);
    }

    /**
     * A zero cooldown end is already passed by any nonnegative game time.
     */
    public static void resetCooldown(ServerPlayer player) {
        player.getPersistentData().m_128356_(COOLDOWN_END_KEY, 0L);
        disarm(player);
    }
    
    // A simple class to hold information about a strike that is waiting to happen.
    private static final class PendingStrike {
        private final java.util.UUID attackerUUID;
        /**
         * A live entity reference, so its current level and alive state can be checked when the
         * strike is due.
         */
        private final LivingEntity target;
        /**
         * Absolute game tick at which the strike becomes due.
         */
        private final long strikeTick;

        private PendingStrike(java.util.UUID attackerUUID, LivingEntity target, long strikeTick) {
            this.attackerUUID = attackerUUID;
            this.target = target;
            this.strikeTick = strikeTick;
        }
    }
}
