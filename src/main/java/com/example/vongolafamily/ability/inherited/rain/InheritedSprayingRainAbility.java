/*
 * Runs a short escape. A successful cast gives the caster the effect timed by INVISIBILITY_TICKS
 * and a speed multiplier, blinds living entities within RADIUS, and makes mobs that target the
 * caster drop that target. tryUse does this one-time work and records an ActiveEscape in the
 * static ACTIVE map, keyed by player UUID. onServerTick then re-checks each entry once per server
 * tick: it clears mob targets around the cast point and removes the speed bonus at its deadline.
 * It drops the entry at the aggro deadline, or when the player leaves, dies or changes dimension.
 */
package com.example.vongolafamily.ability.inherited.rain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSprayingRainAbility {
    /**
     * Durations use the same units as the value from m_46467_. tryUse divides by 20 to show
     * seconds, so right after a cast the 260 shows as 13.0s.
     */
    private static final int COOLDOWN_TICKS = 260;
    private static final int INVISIBILITY_TICKS = 60;
    private static final int SPEED_TICKS = 60;
    private static final int BLINDNESS_TICKS = 60;
    private static final int AGGRO_SUPPRESSION_TICKS = 100;
    /**
     * RADIUS acts as a sphere: the box query is inflated by 6 and then filtered by squared
     * distance 36, so the corners of the box are excluded.
     */
    private static final double RADIUS = 6.0D;
    /**
     * Applied with MULTIPLY_TOTAL, so movement speed is multiplied by 1.30; a value of 0.1 becomes
     * 0.13.
     */
    private static final double SPEED_BONUS = 0.30D;
    /**
     * Persistent-data key holding the absolute tick at which the ability is ready again.
     */
    private static final String COOLDOWN_KEY = "vongolafamily_spraying_rain_ready";
    /**
     * The fixed id lets applySpeed and removeSpeed find and replace the same modifier.
     */
    public static final UUID SPEED_MODIFIER_ID = UUID.fromString("97d6a85f-c3c4-4a8a-9f3e-9df451dc89a7");

    /**
     * Holds one escape per player UUID; a new cast overwrites the old entry through put.
     */
    private static final Map<UUID, ActiveEscape> ACTIVE = new HashMap<>();

    private InheritedSprayingRainAbility() {
    }

    /**
     * Returns silently unless the Spraying Rain stance is selected and usable. While on cooldown
     * it shows the remaining time; readyAt 1000 and now 950 gives 2.5s. Otherwise the cooldown is
     * written before any effect is applied.
     */
    public static void tryUse(ServerPlayer player) {
        if (!InheritedRainStanceManager.canUseInheritedRain(player)
                || InheritedRainStanceManager.getSelectedStance(player) != InheritedRainStance.SPRAYING_RAIN) {
            return;
        }

        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        long now = level.m_46467_();
        long readyAt = player.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (now < readyAt) {
            double seconds = (readyAt - now) / 20.0D;
            player.m_5661_(Component.m_237113_(String.format(Locale.ROOT, "Spraying Rain cooldown: %.1fs", seconds)), true);
            return;
        }

        // Captured once. Blindness, aggro clearing and the fog cloud all use this point, and
        // onServerTick keeps using it after the player moves away.
        Vec3 center = player.m_20182_();
        player.getPersistentData().m_128356_(COOLDOWN_KEY, now + COOLDOWN_TICKS);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, INVISIBILITY_TICKS, 0, false, false, true));
        applySpeed(player);

        // A zero-size box at the center grown by RADIUS gives a 12-block cube. The predicate trims
        // it to the sphere and excludes the caster.
        AABB bounds = new AABB(center, center).m_82400_(RADIUS);
        List<LivingEntity> nearby = level.m_6443_(
                LivingEntity.class,
                bounds,
                entity -> entity != player && entity.m_6084_() && entity.m_20238_(center) <= RADIUS * RADIUS
        );

        for (LivingEntity target : nearby) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, BLINDNESS_TICKS, 0, false, true, true));
            // Only mobs whose current target is the caster are cleared; other mobs keep their
            // targets.
            if (target instanceof Mob mob && mob.m_5448_() == player) {
                mob.m_6710_(null);
            }
        }

        // Deadlines are absolute: a cast at tick 1000 ends the speed at 1060 and aggro suppression
        // at 1100. The dimension is stored as the string of the level key so the tick handler can
        // detect a change.
        ACTIVE.put(player.m_20148_(), new ActiveEscape(
                level.m_46472_().m_135782_().toString(),
                center,
                now + SPEED_TICKS,
                now + AGGRO_SUPPRESSION_TICKS
        ));

        SprayingRainFogHandler.spawnCloud(level, center);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0F, 0.8F);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
    }

    /**
     * Any modifier with this id is removed before adding, because AttributeInstance rejects a
     * second modifier with an id already applied. This lets a re-cast succeed without stacking
     * bonuses. Does nothing if the player lacks the attribute.
     */
    private static void applySpeed(ServerPlayer player) {
        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed == null) {
            return;
        }

        movementSpeed.m_22120_(SPEED_MODIFIER_ID);
        movementSpeed.m_22118_(new AttributeModifier(
                SPEED_MODIFIER_ID,
                "Spraying Rain escape speed",
                SPEED_BONUS,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    /**
     * Removing by id does nothing when the modifier is absent, so the tick handler can call this
     * on every tick after the speed deadline.
     */
    private static void removeSpeed(ServerPlayer player) {
        AttributeInstance movementSpeed = player.m_21051_(Attributes.f_22279_);
        if (movementSpeed != null) {
            movementSpeed.m_22120_(SPEED_MODIFIER_ID);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handles only the END phase, so each escape is processed once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        Iterator<Map.Entry<UUID, ActiveEscape>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ActiveEscape> entry = iterator.next();
            ActiveEscape active = entry.getValue();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // The entry ends early if the player is offline, dead, or in a dimension other than
            // the cast's. The speed bonus is stripped only when the player object is available.
            if (player == null
                    || !player.m_6084_()
                    || !player.f_19853_.m_46472_().m_135782_().toString().equals(active.dimension)) {
                if (player != null) {
                    removeSpeed(player);
                }
                iterator.remove();
                continue;
            }

            ServerLevel level = (ServerLevel) player.f_19853_;
            long now = level.m_46467_();
            // Between the speed and aggro deadlines (60 to 99 ticks after a cast) this runs each
            // tick while the entry keeps clearing targets.
            if (now >= active.speedEndsAt) {
                removeSpeed(player);
            }

            // At the aggro deadline the entry is removed and no more targets are cleared for this
            // cast.
            if (now >= active.aggroEndsAt) {
                removeSpeed(player);
                iterator.remove();
                continue;
            }

            // Searches around the stored cast point, not the player's current position.
            AABB bounds = new AABB(active.center, active.center).m_82400_(RADIUS);
            List<Mob> nearbyMobs = level.m_6443_(
                    Mob.class,
                    bounds,
                    mob -> mob.m_6084_() && mob.m_20238_(active.center) <= RADIUS * RADIUS
            );

            for (Mob mob : nearbyMobs) {
                if (mob.m_5448_() == player) {
                    mob.m_6710_(null);
                }
            }
        }
    }

    /**
     * Per-player record of one cast: where and in which dimension it happened, plus its two
     * absolute deadlines.
     */
    private static final class ActiveEscape {
        final String dimension;
        final Vec3 center;
        final long speedEndsAt;
        final long aggroEndsAt;

        ActiveEscape(String dimension, Vec3 center, long speedEndsAt, long aggroEndsAt) {
            this.dimension = dimension;
            this.center = center;
            this.speedEndsAt = speedEndsAt;
            this.aggroEndsAt = aggroEndsAt;
        }
    }
}
