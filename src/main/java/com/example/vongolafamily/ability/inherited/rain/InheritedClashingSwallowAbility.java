/*
 * Runs the Clashing Swallow technique, a burst of DASH_COUNT horizontal dashes in one fixed
 * direction. tryUse does the first dash at once, and the server tick handler does the rest every
 * DASH_INTERVAL_TICKS. Each dash moves the player until a collision or the full distance, damages
 * living entities near the path and binds them for BIND_TICKS. While the bind lasts, the living
 * tick handler freezes them in place, and the two pearl handlers stop them from escaping. Two
 * static UUID-keyed maps hold this state and are shared across all handlers. Entries are dropped
 * when a player disconnects, dies, changes dimension or the timer expires.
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
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedClashingSwallowAbility {
    /**
     * The 300 tick cooldown counts from the first dash and so covers the whole roughly 10 tick
     * sequence.
     */
    public static final int COOLDOWN_TICKS = 300;
    public static final int DASH_COUNT = 3;
    /**
     * Dash k (0-based) falls due at startedAt + k * 5, so the three dashes land at t, t + 5 and t
     * + 10.
     */
    public static final int DASH_INTERVAL_TICKS = 5;
    public static final double DASH_DISTANCE = 8.0;
    /**
     * 8.0 / 0.25 gives up to 32 collision probes per dash.
     */
    public static final double DASH_STEP = 0.25;
    public static final float DAMAGE_PER_DASH = 5.0F;
    public static final double HIT_RADIUS = 1.15;
    public static final int BIND_TICKS = 80;

    private static final String COOLDOWN_KEY = "vongolafamily_clashing_swallow_ready";
    private static final DustParticleOptions RAIN_FLAME = new DustParticleOptions(new Vector3f(0.18F, 0.65F, 1.0F), 1.25F);
    /**
     * Dashes are keyed by the dashing player's UUID and binds by the struck entity's UUID. These
     * are plain HashMaps that only the server-side handlers here touch.
     */
    private static final Map<UUID, DashSequence> ACTIVE_DASHES = new HashMap<>();
    private static final Map<UUID, BoundTarget> BOUND_TARGETS = new HashMap<>();

    private InheritedClashingSwallowAbility() {
    }

    public static void tryUse(ServerPlayer player) {
        if (!InheritedRainStanceManager.canUseInheritedRain(player)) {
            return;
        }

        if (InheritedRainStanceManager.getSelectedStance(player) != InheritedRainStance.CLASHING_SWALLOW) {
            return;
        }

        if (!(player.f_19853_ instanceof ServerLevel serverLevel)) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        long ready = player.getPersistentData().m_128454_(COOLDOWN_KEY);
        if (gameTime < ready) {
            player.m_5661_(Component.m_237113_(String.format(Locale.ROOT,
                    "Clashing Swallow cooldown: %.1fs", (ready - gameTime) / 20.0D)), true);
            return;
        }

        // Only one sequence per player may run at a time. A second use during a sequence is
        // ignored without any message.
        if (ACTIVE_DASHES.containsKey(player.m_20148_())) {
            return;
        }

        Vec3 look = player.m_20154_();
        Vec3 flatDirection = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Looking almost straight up or down aborts before the cooldown is written, so the attempt
        // costs nothing.
        if (flatDirection.m_82556_() < 0.0001D) {
            return;
        }
        flatDirection = flatDirection.m_82541_();

        // The dimension is stored as its id string so the tick handler can cancel the sequence if
        // the player switches dimension.
        DashSequence sequence = new DashSequence(serverLevel.m_46472_().m_135782_().toString(), flatDirection, gameTime);
        ACTIVE_DASHES.put(player.m_20148_(), sequence);
        player.getPersistentData().m_128356_(COOLDOWN_KEY, gameTime + COOLDOWN_TICKS);
        performDash(player, serverLevel, flatDirection);
        // The first dash has already happened here, so the tick handler only performs dashes 2 and
        // 3.
        sequence.completedDashes = 1;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handling only the END phase makes each dash check run once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        Iterator<Map.Entry<UUID, DashSequence>> iterator = ACTIVE_DASHES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, DashSequence> entry = iterator.next();
            DashSequence sequence = entry.getValue();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // A player who has logged out, died or changed dimension loses the rest of the
            // sequence, and the cooldown is not refunded.
            if (player == null || !player.m_6084_() || !player.f_19853_.m_46472_().m_135782_().toString().equals(sequence.dimension)) {
                iterator.remove();
                continue;
            }

            if (sequence.completedDashes >= DASH_COUNT) {
                iterator.remove();
                continue;
            }

            ServerLevel serverLevel = (ServerLevel) player.f_19853_;

            // With completedDashes = 1 and startedAt = 1000, the next dash is due at tick 1005.
            long due = sequence.startedAt + (sequence.completedDashes * (long) DASH_INTERVAL_TICKS);
            if (serverLevel.m_46467_() < due) {
                continue;
            }

            performDash(player, serverLevel, sequence.direction);
            // The count goes up even when performDash returns early because it could not move, so
            // a blocked dash still uses one of the three.
            sequence.completedDashes++;
            if (sequence.completedDashes >= DASH_COUNT) {
                iterator.remove();
            }
        }
    }

    private static void performDash(ServerPlayer player, ServerLevel serverLevel, Vec3 direction) {
        Vec3 start = player.m_20182_();
        Vec3 requestedEnd = start;
        // Advance step by step until the player's box would hit a block
        for (double distance = DASH_STEP; distance <= DASH_DISTANCE + 0.001D; distance += DASH_STEP) {
            Vec3 candidate = start.m_82549_(direction.m_82490_(distance));
            // Shifts the player's current box by the step offset instead of building a new box at
            // the candidate point.
            AABB candidateBox = player.m_20191_().m_82383_(candidate.m_82546_(start));
            if (!serverLevel.m_186434_(player, candidateBox).iterator().hasNext()) {
                requestedEnd = candidate;
            } else {
                break;
            }
        }

        // If the player moves less than 0.1 blocks (squared 0.01), nothing happens: no damage, no
        // trail and no teleport.
        if (requestedEnd.m_82557_(start) < 0.01D) {
            return;
        }

        // The 2.65 inflation is a coarse pre-filter. The exact hit test is the segment distance
        // below.
        AABB sweep = new AABB(start, requestedEnd).m_82400_(2.65D);
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, sweep,
                entity -> entity.m_6084_() && entity != player);

        for (LivingEntity target : targets) {
            // The reach grows with target size. A target 0.6 wide must lie within 1.15 + 0.3 =
            // 1.45 blocks of the path.
            double hitRadius = HIT_RADIUS + target.m_20205_() * 0.5D;
            Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
            // Measures from the middle of each body's height, so tall and short entities are
            // judged at their centres.
            Vec3 playerCenter = start.m_82520_(0.0D, player.m_20206_() * 0.5D, 0.0D);
            Vec3 endCenter = requestedEnd.m_82520_(0.0D, player.m_20206_() * 0.5D, 0.0D);
            if (distanceToSegmentSqr(targetCenter, playerCenter, endCenter) <= hitRadius * hitRadius) {
                target.f_19802_ = 0;
                target.m_6469_(DamageSource.m_19344_(player), DAMAGE_PER_DASH);
                // Each hit sets or extends a bind lasting 80 ticks from now.
                bindTarget(target, serverLevel.m_46467_() + BIND_TICKS);
            }
        }

        spawnDashTrail(serverLevel, start, requestedEnd);
        // The teleport happens after the damage pass, which used the start position. Motion is
        // then set to zero.
        player.m_6021_(requestedEnd.f_82479_, requestedEnd.f_82480_, requestedEnd.f_82481_);
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
        player.f_19864_ = true;
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.85F, 1.4F);
    }

    /**
     * Projects the point onto the segment and clamps t to [0, 1]. For a segment from (0,0,0) to
     * (4,0,0), the point (2,1,0) gives t = 0.5 and a result of 1. The point (6,0,0) clamps to t =
     * 1 and gives 4.
     */
    private static double distanceToSegmentSqr(Vec3 point, Vec3 segmentStart, Vec3 segmentEnd) {
        Vec3 segment = segmentEnd.m_82546_(segmentStart);
        double lengthSqr = segment.m_82556_();
        // For a segment of near-zero length, the distance falls back to the distance from the
        // start point.
        if (lengthSqr < 1.0E-6D) {
            return point.m_82557_(segmentStart);
        }
        double t = Math.max(0.0D, Math.min(1.0D, point.m_82546_(segmentStart).m_82526_(segment) / lengthSqr));
        return point.m_82557_(segmentStart.m_82549_(segment.m_82490_(t)));
    }

    private static void spawnDashTrail(ServerLevel serverLevel, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        // Uses about five particle points per block, never fewer than 2 intervals. A full 8 block
        // dash gives 40 intervals, or 41 points.
        int points = Math.max(2, (int) Math.ceil(length * 5.0D));
        for (int i = 0; i <= points; i++) {
            Vec3 point = start.m_82549_(delta.m_82490_(i / (double) points));
            serverLevel.m_8767_(RAIN_FLAME, point.f_82479_, point.f_82480_ + 1.0D, point.f_82481_, 3, 0.16D, 0.35D, 0.16D, 0.02D);
        }
    }

    private static void bindTarget(LivingEntity target, long until) {
        UUID key = target.m_20148_();
        BoundTarget current = BOUND_TARGETS.get(key);
        // A bind is never shortened. An equal or later expiry replaces the entry and re-anchors
        // the entity at its current position.
        if (current != null && current.expiresAt > until) {
            return;
        }
        BOUND_TARGETS.put(key, new BoundTarget(target.f_19853_.m_46472_().m_135782_().toString(), target.m_20182_(), until));
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Binds only exist on the server, so client-side ticks are skipped.
        if (entity.f_19853_.f_46443_) {
            return;
        }

        BoundTarget bound = BOUND_TARGETS.get(entity.m_20148_());
        if (bound == null) {
            return;
        }

        // Cleanup happens lazily here, on the bound entity's own tick, once the bind expires, the
        // entity dies or the entity changes dimension.
        if (!entity.m_6084_() || !entity.f_19853_.m_46472_().m_135782_().toString().equals(bound.dimension) || entity.f_19853_.m_46467_() >= bound.expiresAt) {
            BOUND_TARGETS.remove(entity.m_20148_());
            return;
        }

        // Hold the bound entity in place while the bind lasts
        if (entity instanceof ServerPlayer player) {
            // Players are moved back only when they have drifted more than 0.01 blocks from the
            // anchor. Other entities are set directly onto it on every tick.
            if (player.m_20182_().m_82557_(bound.position) > 0.0001D) {
                player.m_6021_(bound.position.f_82479_, bound.position.f_82480_, bound.position.f_82481_);
            }
        } else {
            entity.m_6034_(bound.position.f_82479_, bound.position.f_82480_, bound.position.f_82481_);
        }

        entity.m_20256_(Vec3.f_82478_);
        entity.f_19789_ = 0.0F;
        entity.f_19864_ = true;
    }

    @SubscribeEvent
    public static void onPearlUse(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.f_19853_.f_46443_) {
            return;
        }

        ItemStack stack = event.getItemStack();
        if (!stack.m_150930_(Items.f_42584_)) {
            return;
        }

        if (!isBound(player)) {
            return;
        }

        // Cancelling the right-click stops the throw itself for a bound player.
        event.setCanceled(true);
        player.m_5661_(Component.m_237113_("Clashing Swallow prevents Ender Pearl escape!"), true);
    }

    @SubscribeEvent
    public static void onPearlImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof ThrownEnderpearl pearl) || pearl.f_19853_.f_46443_) {
            return;
        }

        if (!(pearl.m_37282_() instanceof LivingEntity owner) || !isBound(owner)) {
            return;
        }

        // Cancelling the impact and removing the pearl stops a pearl thrown before the bind from
        // landing its owner.
        event.setCanceled(true);
        pearl.m_146870_();
    }

    /**
     * Checks dimension and expiry itself rather than relying on onLivingTick cleanup, which may
     * not have run yet this tick.
     */
    private static boolean isBound(LivingEntity entity) {
        BoundTarget bound = BOUND_TARGETS.get(entity.m_20148_());
        return bound != null
                && entity.f_19853_.m_46472_().m_135782_().toString().equals(bound.dimension)
                && entity.f_19853_.m_46467_() < bound.expiresAt;
    }

    /**
     * completedDashes is the only mutable field. Only tryUse and onServerTick advance it.
     */
    private static final class DashSequence {
        final String dimension;
        final Vec3 direction;
        final long startedAt;
        int completedDashes;

        DashSequence(String dimension, Vec3 direction, long startedAt) {
            this.dimension = dimension;
            this.direction = direction;
            this.startedAt = startedAt;
        }
    }

    /**
     * This is an immutable record of where a bound entity is held and until which game tick.
     */
    private static final class BoundTarget {
        final String dimension;
        final Vec3 position;
        final long expiresAt;

        BoundTarget(String dimension, Vec3 position, long expiresAt) {
            this.dimension = dimension;
            this.position = position;
            this.expiresAt = expiresAt;
        }
    }
}
