/*
 * Runs an eight-thrust melee combo. tryUse checks stance and cooldown, fires the first thrust at
 * once and registers a ThrustSequence keyed by player UUID; onServerTick fires the rest at fixed
 * intervals while holding the player at the cast point. Each thrust traces a line along the look
 * direction, cut short by blocks, and hits at most one living entity: the accepted one nearest the
 * start within a radius around the line. A hit deals a fraction of the caster's attack attribute,
 * adds a stacking movement slow tracked in SLOWED_TARGETS, and drains food from player targets.
 * onLivingTick removes the slow on expiry, death or dimension change.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.mojang.math.Vector3f;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSwallowsBeakAbility {
    /**
     * 240 ticks, shown as 12.0s right after a cast. The cooldown starts at cast time, not when the
     * last thrust ends.
     */
    public static final int COOLDOWN_TICKS = 240;
    /**
     * With an interval of 3, thrust i is due at startedAt + 3*i, so the eighth thrust (index 7)
     * lands 21 ticks after the cast.
     */
    public static final int THRUST_COUNT = 8;
    public static final int THRUST_INTERVAL_TICKS = 3;
    public static final double REACH = 5.0D;
    /**
     * Added to half the candidate's width to form the hit radius around the thrust line; a width
     * of 0.6 gives 0.95.
     */
    public static final double HIT_RADIUS = 0.65D;
    /**
     * Damage per thrust is the attack attribute times this, so 10 gives 3.0 and eight landed hits
     * total 2.4 times the attribute.
     */
    public static final double DAMAGE_MULTIPLIER = 0.30D;
    /**
     * Each stack subtracts 3% through MULTIPLY_TOTAL, capped at MAX_SLOW_STACKS for a 24%
     * reduction.
     */
    public static final double SLOW_PER_HIT = 0.03D;
    public static final int MAX_SLOW_STACKS = 8;
    public static final int SLOW_DURATION_TICKS = 80;
    public static final int HUNGER_DRAIN = 1;
    public static final float SATURATION_DRAIN = 0.5F;

    private static final String COOLDOWN_KEY = "vongolafamily_swallows_beak_ready";
    /**
     * The fixed id lets a new hit replace the previous slow modifier and lets onLivingTick remove
     * it.
     */
    private static final UUID SLOW_MODIFIER_ID = UUID.fromString("d3b7f805-72cb-4c9b-8d70-a32600cdb128");
    private static final DustParticleOptions RAIN_FLAME = new DustParticleOptions(new Vector3f(0.16F, 0.60F, 1.00F), 1.15F);
    private static final DustParticleOptions PALE_RAIN = new DustParticleOptions(new Vector3f(0.65F, 0.91F, 1.00F), 0.85F);

    /**
     * Both maps are static and keyed by UUID. ACTIVE_SEQUENCES holds at most one combo per player,
     * and SLOWED_TARGETS holds one slow state per entity.
     */
    private static final Map<UUID, ThrustSequence> ACTIVE_SEQUENCES = new HashMap<>();
    private static final Map<UUID, SlowState> SLOWED_TARGETS = new HashMap<>();

    private InheritedSwallowsBeakAbility() {
    }

    public static void tryUse(ServerPlayer player) {
        if (!InheritedRainStanceManager.canUseInheritedRain(player)
                || InheritedRainStanceManager.getSelectedStance(player) != InheritedRainStance.SWALLOWS_BEAK) {
            return;
        }
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }
        long now = level.m_46467_();
        long readyAt = player.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (now < readyAt) {
            player.m_5661_(Component.m_237113_(String.format(Locale.ROOT,
                    "Swallow's Beak cooldown: %.1fs", (readyAt - now) / 20.0D)), true);
            return;
        }
        // A cast while a combo is still running is ignored, and the cooldown is not rewritten.
        if (ACTIVE_SEQUENCES.containsKey(player.m_20148_())) {
            return;
        }

        // The entry is registered before the first thrust, so the pinning origin is the position
        // at cast time. Setting completedThrusts to 1 afterwards makes the tick handler schedule
        // the next thrust at startedAt + 3.
        ACTIVE_SEQUENCES.put(player.m_20148_(), new ThrustSequence(level.m_46472_().m_135782_().toString(), player.m_20182_(), now));
        player.getPersistentData().m_128356_(COOLDOWN_KEY, now + COOLDOWN_TICKS);
        performThrust(player, level, 0);
        ACTIVE_SEQUENCES.get(player.m_20148_()).completedThrusts = 1;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        Iterator<Map.Entry<UUID, ThrustSequence>> iterator = ACTIVE_SEQUENCES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ThrustSequence> entry = iterator.next();
            ThrustSequence sequence = entry.getValue();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // Sequences for offline, dead or dimension-changed players are dropped, and their
            // remaining thrusts are never fired.
            if (player == null
                    || !player.m_6084_()
                    || !player.f_19853_.m_46472_().m_135782_().toString().equals(sequence.dimension)) {
                iterator.remove();
                continue;
            }

            // Pin the player in place for the duration of the thrust sequence
            if (player.m_20182_().m_82557_(sequence.origin) > 0.0001D) {
                // Teleports back only when the drift exceeds a squared distance of 0.0001 (0.01
                // blocks). Velocity is zeroed and the two fields below are set on every tick
                // regardless.
                player.m_6021_(sequence.origin.f_82479_, sequence.origin.f_82480_, sequence.origin.f_82481_);
            }
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
            player.f_19864_ = true;

            // Covers a sequence that already finished; the player is still pinned on that tick.
            if (sequence.completedThrusts >= THRUST_COUNT) {
                iterator.remove();
                continue;
            }

            ServerLevel level = (ServerLevel) player.f_19853_;
            // At most one thrust fires per tick. If ticks run late, later thrusts keep their
            // schedule relative to startedAt and may fire on consecutive ticks.
            long nextThrustAt = sequence.startedAt + sequence.completedThrusts * THRUST_INTERVAL_TICKS;
            if (level.m_46467_() >= nextThrustAt) {
                performThrust(player, level, sequence.completedThrusts);
                sequence.completedThrusts++;
                if (sequence.completedThrusts >= THRUST_COUNT) {
                    iterator.remove();
                }
            }
        }
    }

    private static void performThrust(ServerPlayer player, ServerLevel level, int thrustIndex) {
        // The start sits 0.35 ahead of the m_146892_ point along the normalized m_20154_
        // direction, and the line runs REACH blocks from there.
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 start = player.m_146892_().m_82549_(direction.m_82490_(0.35D));
        Vec3 intendedEnd = start.m_82549_(direction.m_82490_(REACH));
        // Blocks with collision shapes cut the line short, and fluids are ignored. The shortened
        // end limits both where the thrust can hit and where particles are drawn.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(start, intendedEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        Vec3 end = blockHit.m_6662_() == HitResult.Type.BLOCK ? blockHit.m_82450_() : intendedEnd;

        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        // The box around the line is grown by 2.15 so that off-line entities still reach the exact
        // test below.
        AABB searchArea = new AABB(start, end).m_82400_(2.15D);
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, searchArea,
                entity -> entity.m_6084_() && entity != player);

        for (LivingEntity candidate : candidates) {
            // Each candidate's bounding-box center is projected onto the segment and accepted when
            // the squared gap is within the allowance squared. For start (0,0,0), end (4,0,0) and
            // center (1,1,0), the projection is (1,0,0) with a gap of 1; an allowance of 0.95
            // (0.9025 squared) rejects it.
            double allowance = HIT_RADIUS + candidate.m_20205_() * 0.5D;
            Vec3 center = candidate.m_20191_().m_82399_();
            double along = closestPointFraction(center, start, end);
            Vec3 nearest = start.m_82549_(end.m_82546_(start).m_82490_(along));
            if (center.m_82557_(nearest) > allowance * allowance) {
                continue;
            }
            // Among accepted candidates, the one whose projected point lies nearest the start
            // wins.
            double distance = start.m_82557_(nearest);
            if (distance < closestDistance) {
                closest = candidate;
                closestDistance = distance;
            }
        }

        // Particles, arm swing and sound play on every thrust, hit or miss. The sound pitch rises
        // 0.055 per index, from 1.35 to 1.735 on the eighth thrust.
        spawnThrustParticles(level, start, end, thrustIndex);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS,
                0.48F, 1.35F + thrustIndex * 0.055F);

        if (closest == null) {
            return;
        }

        float damage = (float) (player.m_21133_(Attributes.f_22281_) * DAMAGE_MULTIPLIER);
        closest.f_19802_ = 0;
        // If m_6469_ returns false, no slow, food drain or impact particles follow.
        if (!closest.m_6469_(DamageSource.m_19344_(player), damage)) {
            return;
        }

        applyStackingSlow(closest, level.m_46467_());
        if (closest instanceof ServerPlayer targetPlayer) {
            FoodData foodData = targetPlayer.m_36324_();
            // Player targets lose HUNGER_DRAIN from one FoodData value and SATURATION_DRAIN from
            // the other per landed hit, each clamped at zero.
            foodData.m_38705_(Math.max(0, foodData.m_38702_() - HUNGER_DRAIN));
            foodData.m_38717_(Math.max(0.0F, foodData.m_38722_() - SATURATION_DRAIN));
        }

        Vec3 impact = closest.m_20191_().m_82399_();
        level.m_8767_(PALE_RAIN, impact.f_82479_, impact.f_82480_, impact.f_82481_, 15, 0.25D, 0.32D, 0.25D, 0.03D);
        level.m_8767_(ParticleTypes.f_123769_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 8, 0.20D, 0.20D, 0.20D, 0.08D);
    }

    /**
     * Returns the fraction along the segment of the point's projection, computed as dot(point -
     * start, segment) / |segment|^2 and clamped to 0..1. A segment shorter than 0.001 returns 0 to
     * avoid dividing by nearly zero.
     */
    private static double closestPointFraction(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 segment = end.m_82546_(start);
        double lengthSquared = segment.m_82556_();
        if (lengthSquared < 1.0E-6D) {
            return 0.0D;
        }
        return Math.max(0.0D, Math.min(1.0D, point.m_82546_(start).m_82526_(segment) / lengthSquared));
    }

    /**
     * Draws a curved streak: points along the line are offset sideways by sin(fraction * pi) *
     * 0.13. The offset is zero at both ends and widest mid-line, and curves to opposite sides on
     * even and odd thrusts.
     */
    private static void spawnThrustParticles(ServerLevel level, Vec3 start, Vec3 end, int thrustIndex) {
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        if (length < 0.01D) {
            return;
        }
        Vec3 forward = delta.m_82541_();
        // Sideways is forward crossed with straight up. Looking nearly straight up or down makes
        // it near zero, so the x axis is used instead.
        Vec3 sideways = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (sideways.m_82556_() < 0.001D) {
            sideways = new Vec3(1.0D, 0.0D, 0.0D);
        }
        sideways = sideways.m_82541_();
        // Uses at least 8 steps, otherwise 8 per block. A 5-block line gives 40 steps, 41 flame
        // points, and 21 pale points on the even steps.
        int steps = Math.max(8, (int) Math.ceil(length * 8.0D));
        double variation = (thrustIndex % 2 == 0) ? 1.0D : -1.0D;
        for (int step = 0; step <= steps; step++) {
            double fraction = step / (double) steps;
            Vec3 point = start.m_82549_(delta.m_82490_(fraction));
            double wave = Math.sin(fraction * Math.PI) * (0.130D * variation);
            Vec3 outer = point.m_82549_(sideways.m_82490_(wave));
            level.m_8767_(RAIN_FLAME, outer.f_82479_, outer.f_82480_, outer.f_82481_, 1, 0.015D, 0.015D, 0.015D, 0.0D);
            if (step % 2 == 0) {
                level.m_8767_(PALE_RAIN, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.010D, 0.010D, 0.010D, 0.0D);
            }
        }
    }

    private static void applyStackingSlow(LivingEntity target, long now) {
        UUID id = target.m_20148_();
        SlowState previous = SLOWED_TARGETS.get(id);
        // A hit inside the live window adds a stack, up to 8; otherwise the count restarts at 1.
        // Each hit refreshes the expiry to now + 80, so hits at ticks 100 and 103 give 2 stacks
        // expiring at 183.
        int stacks = (previous == null || now >= previous.expiresAt) ? 1 : Math.min(MAX_SLOW_STACKS, previous.stacks + 1);
        // The record is stored even when the target lacks the attribute, so onLivingTick still
        // clears it later.
        SLOWED_TARGETS.put(id, new SlowState(target.f_19853_.m_46472_().m_135782_().toString(), stacks, now + SLOW_DURATION_TICKS));
        AttributeInstance movementSpeed = target.m_21051_(Attributes.f_22279_);
        if (movementSpeed == null) {
            return;
        }
        // The old modifier is removed first, so the new stack count replaces it rather than
        // colliding with the same id.
        movementSpeed.m_22120_(SLOW_MODIFIER_ID);
        movementSpeed.m_22118_(new AttributeModifier(
                SLOW_MODIFIER_ID,
                "Swallow's Beak stacking movement reduction",
                -SLOW_PER_HIT * stacks,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        // Returns early when the level's f_46443_ flag is set; the map is written only from the
        // server tick path.
        if (target.f_19853_.f_46443_) {
            return;
        }
        SlowState state = SLOWED_TARGETS.get(target.m_20148_());
        if (state == null) {
            return;
        }
        boolean stillValid = target.m_6084_() && target.f_19853_.m_46472_().m_135782_().toString().equals(state.dimension);
        // The slow is cleared once expired, or earlier when the target dies or sits in a dimension
        // other than where the last slow was applied.
        if (!stillValid || target.f_19853_.m_46467_() >= state.expiresAt) {
            AttributeInstance movementSpeed = target.m_21051_(Attributes.f_22279_);
            if (movementSpeed != null) {
                movementSpeed.m_22120_(SLOW_MODIFIER_ID);
            }
            SLOWED_TARGETS.remove(target.m_20148_());
        }
    }

    /**
     * Mutable progress of one combo: completedThrusts counts fired thrusts and, together with
     * startedAt, sets when the next thrust is due.
     */
    private static final class ThrustSequence {
        final String dimension;
        final Vec3 origin;
        final long startedAt;
        int completedThrusts;

        ThrustSequence(String dimension, Vec3 origin, long startedAt) {
            this.dimension = dimension;
            this.origin = origin;
            this.startedAt = startedAt;
        }
    }

    /**
     * One record per slowed entity; each landed hit replaces it with a new instance.
     */
    private static final class SlowState {
        final String dimension;
        final int stacks;
        final long expiresAt;

        SlowState(String dimension, int stacks, long expiresAt) {
            this.dimension = dimension;
            this.stacks = stacks;
            this.expiresAt = expiresAt;
        }
    }
}
