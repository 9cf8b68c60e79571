/*
 * Handles Phantom Tonfas for players who wear the inherited ring and have the Cloud flame type.
 * summon spends 10 units to spawn a tonfa in the lowest free orbit slot, with a 40-tick cooldown
 * and a cap of 10 owned tonfas. When such a player lands a direct hit, each idle tonfa is reserved
 * and a strike is added to that player's queue. The server tick takes strikes as they fall due and
 * has each tonfa deal a quarter of the triggering damage with knockback. The RETALIATING set stops
 * those hits from queuing further strikes.
 */
package com.example.vongolafamily.ability.inherited.cloud;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.cloud.PhantomTonfaEntity;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On each direct melee hit by an eligible Cloud player, every idle owned
 * Phantom Tonfa is queued to strike the same target, the strikes staggered
 * 5 ticks apart.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class PhantomTonfaHandler {

    private static final int COST = 10;
    private static final int MAX = 10;
    private static final int SUMMON_COOLDOWN = 40;
    private static final int STRIKE_SPACING = 5;
    /**
     * One FIFO queue per player, ordered by due time, because each new batch starts after the last
     * queued strike.
     */
    private static final Map<UUID, ArrayDeque<PendingStrike>> PENDING = new HashMap<>();
    /**
     * Players whose tonfa damage is being applied right now; onDamage ignores hits from them.
     */
    private static final Set<UUID> RETALIATING = new HashSet<>();

    private static boolean eligible(ServerPlayer player) {
        if (!CloudUnitManager.hasInheritedRingEquipped(player)) return false;
        // One-element array because the lambda cannot assign a local; the result stays false when
        // the capability is absent.
        final boolean[] cloud = {false};
        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame ->
                cloud[0] = "Cloud".equalsIgnoreCase(flame.getFlameType()));
        return cloud[0];
    }

    /**
     * Idle, living tonfas within 32 blocks, sorted by entity id so strike order is stable between
     * hits.
     */
    private static List<PhantomTonfaEntity> owned(ServerPlayer player) {
        List<PhantomTonfaEntity> list = player.m_9236_().m_6443_(
                PhantomTonfaEntity.class,
                player.m_20191_().m_82400_(32),
                tonfa -> tonfa.m_6084_() && tonfa.getPhantomOwner() == player && !tonfa.isStriking()
                        && !tonfa.isReserved());
        list.sort(Comparator.comparingInt(Entity::m_19879_));
        return list;
    }

    public static void summon(ServerPlayer player) {
        if (!eligible(player)) return;
        // Count every owned Tonfa, including reserved and striking ones.
        int ownedCount = player.m_9236_().m_6443_(PhantomTonfaEntity.class,
                player.m_20191_().m_82400_(32),
                t -> t.getPhantomOwner() == player).size();
        if (ownedCount >= MAX) {
            player.m_5661_(Component.m_237113_("Maximum of " + MAX + " Phantom Tonfas."), true);
            return;
        }
        long now = player.m_9236_().m_46467_();
        // A missing key reads as 0, so the first summon is never blocked.
        if (now < player.getPersistentData().m_128454_("CloudPhantomNextSummon")) return;
        if (CloudUnitManager.getUnits(player) < COST) {
            player.m_5661_(Component.m_237113_("Phantom Tonfa requires " + COST + " Cloud Units."), true);
            return;
        }
        PhantomTonfaEntity tonfa = ModEntities.PHANTOM_TONFA.get().m_20615_(player.m_9236_());
        if (tonfa == null) return;
        // Marks the slots of living owned tonfas and picks the lowest free one; the search stops
        // at slot 9.
        boolean[] used = new boolean[MAX];
        for (PhantomTonfaEntity other : player.m_9236_().m_6443_(PhantomTonfaEntity.class,
                player.m_20191_().m_82400_(32),
                t -> t.m_6084_() && t.getPhantomOwner() == player)) used[other.getOrbitSlot()] = true;
        int slot = 0;
        while (slot < MAX - 1 && used[slot]) slot++;
        tonfa.attachTo(player, slot);
        // If the spawn is refused, no units are spent and no cooldown starts.
        if (!player.m_9236_().m_7967_(tonfa)) return;
        CloudUnitManager.spendUnits(player, COST);
        player.getPersistentData().m_128356_("CloudPhantomNextSummon", now + SUMMON_COOLDOWN);
        // owned() counts only idle tonfas, so busy ones are left out of this figure.
        player.m_5661_(Component.m_237113_(
                "Phantom Tonfas: " + owned(player).size() + "/" + MAX), true);
    }

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity().f_19853_ instanceof ServerLevel serverLevel)) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Only direct hits count, where the player is also the immediate source, not a projectile.
        // Hits made by the tonfas themselves are skipped through RETALIATING.
        if (event.getSource().m_7640_() != player || !eligible(player)
                || RETALIATING.contains(player.m_20148_())) return;
        LivingEntity target = event.getEntity();
        // The limit of 36 is a squared distance, so 6 blocks.
        if (target == player || event.getAmount() <= 0 || player.m_20280_(target) > 36) return;
        List<PhantomTonfaEntity> tonfas = owned(player);
        if (tonfas.isEmpty()) return;
        ArrayDeque<PendingStrike> queue = PENDING.computeIfAbsent(
                player.m_20148_(), id -> new ArrayDeque<>());
        // Example: at time 100 with an empty queue, strikes fall due at 102, 107, 112 and so on.
        // If the last queued strike is due at 120, the new batch starts at 125.
        long delay = Math.max(serverLevel.m_46467_() + 2L,
                queue.isEmpty() ? 0L : queue.getLast().due() + STRIKE_SPACING);
        for (PhantomTonfaEntity tonfa : tonfas) {
            queue.add(new PendingStrike(tonfa.m_20148_(),
                    target.m_20148_(), event.getAmount() * 0.25f, delay));
            // Reserving makes owned() skip this tonfa, so later hits cannot queue it twice.
            tonfa.reserveStrike();
            delay += STRIKE_SPACING;
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<Map.Entry<UUID, ArrayDeque<PendingStrike>>> iterator =
                PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ArrayDeque<PendingStrike>> playerEntry = iterator.next();
            ServerPlayer player = event.getServer().m_6846_().m_11259_(playerEntry.getKey());
            // An offline player's queue is dropped whole.
            if (player == null) {
                iterator.remove();
                continue;
            }
            ServerLevel level = player.m_9236_();
            ArrayDeque<PendingStrike> queue = playerEntry.getValue();
            if (!eligible(player)) {
                discardQueued(level, queue);
                iterator.remove();
                continue;
            }
            long now = level.m_46467_();
            // The queue is in due order, so it stops at the first strike that is not yet due.
            while (!queue.isEmpty() && queue.peek().due() <= now) {
                PendingStrike strike = queue.poll();
                Entity source = level.m_8791_(strike.phantom());
                Entity target = level.m_8791_(strike.target());
                if (!(source instanceof PhantomTonfaEntity tonfa)) continue;
                // A target that is gone or dead ends the strike and removes the tonfa.
                if (!(target instanceof LivingEntity living) || !living.m_6084_()) {
                    tonfa.m_146870_();
                    continue;
                }
                tonfa.startStrike(living);
                // The damage below is attributed to the player and fires onDamage synchronously;
                // this mark, removed in finally even if damage throws, makes that call return
                // early.
                RETALIATING.add(player.m_20148_());
                try {
                    living.f_19802_ = 0;
                    if (living.m_6469_(
                            DamageSource.m_19344_(player), strike.damage())) {
                        Vec3 away = living.m_20182_().m_82546_(player.m_20182_());
                        // A near-zero offset has no direction, so the player's look vector is used
                        // instead.
                        if (away.m_82556_() < 0.001) away = player.m_20154_();
                        // Pushes the target away from the player with strength 0.35.
                        living.m_147240_(0.35, -away.f_82479_, -away.f_82481_);
                    }
                } finally {
                    RETALIATING.remove(player.m_20148_());
                }
            }
            // Empty queues are removed so the map holds only players with pending strikes.
            if (queue.isEmpty()) iterator.remove();
        }
    }

    /**
     * Removes the tonfas of queued strikes that will no longer run.
     */
    private static void discardQueued(ServerLevel level, ArrayDeque<PendingStrike> queue) {
        for (PendingStrike strike : queue) {
            Entity entity = level.m_8791_(strike.phantom());
            if (entity != null) entity.m_146870_();
        }
    }

    /**
     * due is a game time in ticks; damage is already scaled to a quarter of the triggering hit.
     */
    private record PendingStrike(
            UUID phantom, UUID target, float damage, long due) {
    }
}
