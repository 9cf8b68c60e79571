/*
 * Marks living entities with up to six phantom cut stacks owned by one player, and later cashes
 * those stacks in as a timed series of hits. The stack count and owner UUID are kept in the
 * target's persistent data, and addStack, getStacks, belongsTo and clearStacks all read or write
 * that pair of keys. execute, called directly or through executeAll, clears the stacks and queues
 * one PendingPhantomCut per stack, three ticks apart. The server tick handler runs each queued cut
 * once its level's game time reaches the scheduled tick, and every cut spawns a
 * PhantomSlashEntity, deals DAMAGE_PER_CUT and applies two effects.
 */
package com.example.vongolafamily.ability.mist;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.mist.PhantomSlashEntity;
import com.mojang.math.Vector3f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 幻霧の剣戟の共通ロジック。
 *
 * <p>対象に付与するタグ:
 * <ul>
 *   <li>{@code vongolafamily_phantom_cuts}: 現在のスタック数（0-6）</li>
 *   <li>{@code vongolafamily_phantom_cut_owner}: 所有者UUID</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PhantomCutAbility {

    /** 一斉実行の有効半径（32 ブロック） */
    public static final double EXECUTION_RADIUS = 32.0;

    /** 最大スタック数 */
    public static final int MAX_STACKS = 6;

    /** 1スタックあたりの威力 */
    public static final float DAMAGE_PER_CUT = 4.0F;

    /** 各斬撃で付与する効果の時間 */
    public static final int EFFECT_DURATION_TICKS = 40;

    /** 連撃の間隔（約 0.15 秒） */
    public static final int TICKS_BETWEEN_CUTS = 3;

    private static final String STACK_TAG = "vongolafamily_phantom_cuts";
    private static final String OWNER_TAG = "vongolafamily_phantom_cut_owner";

    /**
     * These particle styles are built once and reused for every stack and execution effect.
     */
    private static final DustParticleOptions STACK_PARTICLE = new DustParticleOptions(
        new Vector3f(0.72F, 0.18F, 1.0F),
        1.15F
    );
    private static final DustParticleOptions EXECUTION_PARTICLE = new DustParticleOptions(
        new Vector3f(0.48F, 0.10F, 0.82F),
        1.5F
    );

    /**
     * Cuts waiting for their tick; the list is shared across all players and levels, and only
     * onServerTick removes entries.
     */
    private static final List<PendingPhantomCut> PENDING_CUTS = new ArrayList<>();

    private PhantomCutAbility() {}

    // ----------------------------------------------------------------
    // スタック読み出し
    // ----------------------------------------------------------------

    public static int getStacks(LivingEntity target) {
        // A CompoundTag reads a missing integer key as 0, so an entity that was never marked
        // reports zero stacks.
        return target.getPersistentData().m_128451_(STACK_TAG);
    }

    public static boolean hasStacks(LivingEntity target) {
        return getStacks(target) > 0;
    }

    public static boolean belongsTo(LivingEntity target, ServerPlayer player) {
        CompoundTag data = target.getPersistentData();
        // An entity without an owner UUID belongs to nobody, even if a stack count is present.
        if (!data.m_128403_(OWNER_TAG)) return false;
        return data.m_128342_(OWNER_TAG).equals(player.m_20148_());
    }

    // ----------------------------------------------------------------
    // スタック操作
    // ----------------------------------------------------------------

    /**
     * 対象に斬撃の印を1つ追加する。
     */
    public static void addStack(LivingEntity target, ServerPlayer player) {
        // Dead targets and the acting player never receive stacks.
        if (!target.m_6084_()) return;
        if (target == player) return;

        CompoundTag data = target.getPersistentData();

        // 別の持ち主の印があればスタックを消して上書き
        if (data.m_128403_(OWNER_TAG) && !data.m_128342_(OWNER_TAG).equals(player.m_20148_())) {
            // A change of owner restarts the count from zero before it is incremented; for
            // example, a target holding 4 stacks from another player ends this call with 1 stack
            // for the new owner.
            data.m_128405_(STACK_TAG, 0);
        }
        // The owner is written on every call, so the first stack placed on an unmarked target also
        // claims it.
        data.m_128362_(OWNER_TAG, player.m_20148_());

        int current = data.m_128451_(STACK_TAG);
        // At the cap the count stays at MAX_STACKS, and only the gauge is refreshed; no particles
        // are sent.
        if (current >= MAX_STACKS) {
            // 最大数に達している場合はゲージ表示のみ
            showStackGauge(player, MAX_STACKS);
            return;
        }

        current++;
        data.m_128405_(STACK_TAG, current);

        ServerLevel level = player.m_9236_();
        double y = target.m_20186_() + target.m_20206_() * 0.55;
        // The particle count grows with the stack count: the third stack sends 4 + 3 = 7
        // particles.
        level.m_8767_(
            STACK_PARTICLE,
            target.m_20185_(),
            y,
            target.m_20189_(),
            4 + current,
            0.18,
            0.25,
            0.18,
            0.015
        );

        // The larger burst and the sound play only once per fill, because later calls stop at the
        // cap check.
        if (current == MAX_STACKS) {
            level.m_8767_(
                STACK_PARTICLE,
                target.m_20185_(),
                y,
                target.m_20189_(),
                24,
                0.35,
                0.45,
                0.35,
                0.035
            );
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8F, 1.55F);
        }

        showStackGauge(player, current);
    }

    /**
     * 半径 {@link #EXECUTION_RADIUS} 内の全ターゲットに一斉に印の数だけ斬撃を叩き込む。
     *
     * @return 印を持っていたターゲット数
     */
    public static int executeAll(ServerPlayer player) {
        // The search area is the player's bounding box grown by 32 blocks on every side, which
        // makes it a box rather than a sphere.
        ServerLevel level = player.m_9236_();
        AABB area = player.m_20191_().m_82400_(EXECUTION_RADIUS);
        // Only living entities other than the player, whose stacks are owned by this player, are
        // collected; marks placed by other players are left in place.
        List<LivingEntity> targets = level.m_6443_(
            LivingEntity.class,
            area,
            e -> e.m_6084_()
                && e != player
                && hasStacks(e)
                && belongsTo(e, player)
        );

        // When nothing matches, the player gets an action-bar notice and 0 is returned.
        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237113_("§7No active Phantom Cuts."), true);
            return 0;
        }

        int totalCuts = 0;
        for (LivingEntity target : targets) {
            int stacks = getStacks(target);
            // Stacks are read again for each target and added to the total before execute clears
            // them.
            if (stacks <= 0) continue;
            totalCuts += stacks;
            execute(player, target);
        }

        player.m_5661_(
            Component.m_237113_("§5Phantom Execution §7— §d" + targets.size() + " targets §7/ §d" + totalCuts + " cuts"),
            true
        );
        // The return value is the number of collected targets, not the number of cuts.
        return targets.size();
    }

    /**
     * 単体の印を解除して、斬撃をスタック数だけ連発する
     */
    public static boolean execute(ServerPlayer player, LivingEntity target) {
        // Returns false without touching the marks when the target is dead, unmarked, or owned by
        // someone else; only the ownership case sends a message.
        if (!target.m_6084_()) return false;

        // The count is captured before clearStacks runs below, so clearing does not change how
        // many cuts are queued.
        int stacks = getStacks(target);
        if (stacks <= 0) return false;
        if (!belongsTo(target, player)) {
            player.m_5661_(Component.m_237113_("§7Those Phantom Cuts are not yours."), true);
            return false;
        }

        ServerLevel level = player.m_9236_();

        // 予約前に印を消す（二重実行防止）
        clearStacks(target);

        double centerY = target.m_20186_() + target.m_20206_() * 0.5;
        level.m_8767_(
            ParticleTypes.f_123789_,
            target.m_20185_(),
            centerY,
            target.m_20189_(),
            24,
            0.45,
            0.55,
            0.45,
            0.12
        );
        level.m_8767_(
            EXECUTION_PARTICLE,
            target.m_20185_(),
            centerY,
            target.m_20189_(),
            18,
            0.35,
            0.45,
            0.35,
            0.035
        );
        level.m_5594_(
            null,
            target.m_20183_(),
            SoundEvents.f_11852_,
            SoundSource.PLAYERS,
            1.15F,
            1.35F
        );

        // 各斬撃の向き
        float[] yaws = { -45.0F, 90.0F, 45.0F, -90.0F, -135.0F, 135.0F };
        // Cut i uses entry i of these six-entry arrays, so stacks must not exceed MAX_STACKS, a
        // limit that addStack keeps.
        float[] pitches = { -35.0F, 0.0F, 35.0F, 0.0F, -30.0F, 30.0F };

        // Cuts are spaced TICKS_BETWEEN_CUTS apart starting at the current tick, so 4 stacks
        // schedule ticks +0, +3, +6 and +9. The +0 cut runs at the next END-phase check, because
        // the level's time is then at least startTick.
        long startTick = level.m_46467_();
        for (int i = 0; i < stacks; i++) {
            long executeTick = startTick + (long) i * TICKS_BETWEEN_CUTS;
            PENDING_CUTS.add(new PendingPhantomCut(
                level,
                player.m_20148_(),
                target.m_20148_(),
                executeTick,
                yaws[i],
                pitches[i]
            ));
        }

        player.m_5661_(
            Component.m_237113_("§5Phantom Cut §7×§d" + stacks),
            true
        );
        return true;
    }

    /**
     * Removes both keys; afterwards getStacks reads 0 and belongsTo returns false.
     */
    public static void clearStacks(LivingEntity target) {
        CompoundTag data = target.getPersistentData();
        data.m_128473_(STACK_TAG);
        data.m_128473_(OWNER_TAG);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // When nothing is queued, the handler returns without creating an iterator.
        if (PENDING_CUTS.isEmpty()) return;

        Iterator<PendingPhantomCut> iter = PENDING_CUTS.iterator();
        while (iter.hasNext()) {
            PendingPhantomCut cut = iter.next();
            // Each cut is compared against its own level's game time, and cuts whose tick has not
            // come yet stay queued for a later pass.
            if (cut.level.m_46467_() < cut.executeTick) continue;

            cut.execute();
            iter.remove();
        }
    }

    /**
     * Keeps a direct reference to the level the cut was scheduled in, plus UUIDs that are resolved
     * again when it fires, so an entity that has disappeared in the meantime is simply skipped.
     */
    private static class PendingPhantomCut {
        private final ServerLevel level;
        private final UUID playerId;
        private final UUID targetId;
        private final long executeTick;
        private final float yaw;
        private final float pitch;

        private PendingPhantomCut(
            ServerLevel level,
            UUID playerId,
            UUID targetId,
            long executeTick,
            float yaw,
            float pitch
        ) {
            this.level = level;
            this.playerId = playerId;
            this.targetId = targetId;
            this.executeTick = executeTick;
            this.yaw = yaw;
            this.pitch = pitch;
        }

        private void execute() {
            Entity rawTarget = level.m_8791_(targetId);
            // If the target is gone, is not a living entity or is dead, this cut does nothing;
            // onServerTick still removes it from the queue.
            if (!(rawTarget instanceof LivingEntity target) || !target.m_6084_()) return;

            Entity rawPlayer = level.m_8791_(playerId);
            DamageSource damageSource;
            // When the player is found in the same level, the player is passed as both arguments
            // of the damage source; otherwise a fixed source without the player is used.
            if (rawPlayer instanceof LivingEntity player) {
                damageSource = DamageSource.m_19367_(player, player);
            } else {
                damageSource = DamageSource.f_19319_;
            }

            // 斬撃エンティティを対象の中心に生成する。
            Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
            // The slash entity is spawned at the target's mid-height using this cut's scheduled
            // yaw and pitch.
            var slash = new PhantomSlashEntity(
                ModEntities.PHANTOM_SLASH.get(),
                level,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                yaw,
                pitch
            );
            level.m_7967_(slash);

            // 対象へ直接ダメージと効果を与える
            target.f_19802_ = 0;
            target.m_6469_(damageSource, DAMAGE_PER_CUT);
            // Both effects last EFFECT_DURATION_TICKS and are applied again by each cut; the
            // second one uses amplifier 3.
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19610_,
                EFFECT_DURATION_TICKS,
                0,
                false,
                true,
                true
            ));
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_,
                EFFECT_DURATION_TICKS,
                3,
                false,
                true,
                true
            ));

            // 斬撃ヒットのサブ効果
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.95F, 1.35F);
            level.m_8767_(EXECUTION_PARTICLE, center.f_82479_, center.f_82480_, center.f_82481_, 9, 0.22, 0.30, 0.22, 0.025);
        }
    }

    // ----------------------------------------------------------------
    // VFX helpers
    // ----------------------------------------------------------------

    private static void showStackGauge(ServerPlayer player, int stacks) {
        // Builds the six-slot gauge, with slots up to stacks filled and the rest hollow; for
        // example, 2 stacks show two filled and four hollow slots followed by (2/6). Section-sign
        // codes switch colours, and MAX is appended once stacks reach the cap.
        StringBuilder sb = new StringBuilder("§5Phantom Cuts §d");
        for (int i = 1; i <= MAX_STACKS; i++) {
            if (i <= stacks) {
                sb.append("✦ ");
            } else {
                sb.append("§8✧ §d");
            }
        }
        sb.append("§7(").append(stacks).append("/").append(MAX_STACKS).append(")");
        if (stacks >= MAX_STACKS) {
            sb.append(" §5MAX");
        }
        // Passing true sends the message to the action bar rather than to chat.
        player.m_5661_(Component.m_237113_(sb.toString()), true);
    }
}
