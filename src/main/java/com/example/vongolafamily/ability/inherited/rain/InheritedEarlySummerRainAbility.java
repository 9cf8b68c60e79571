/*
 * Runs a delayed, cooldown-gated slash for a player in the early summer rain stance. tryUse checks
 * the stance and the stored ready time, freezes each living entity in a flat rectangle ahead of
 * the player, draws a preview and queues a PendingSlash under the player's UUID. onServerTick
 * picks up due entries and hands them to finish, which repeats the same rectangle test, damages
 * the targets, takes raised shields and clears the freeze tag. While a FROZEN_UNTIL tag is still
 * ahead of world time, onLivingTick keeps zeroing the entity's motion and onLivingHurt cancels
 * hurt events whose source entity is that frozen one.
 */
package com.example.vongolafamily.ability.inherited.rain;

import com.example.vongolafamily.effect.ModEffects;
import com.example.vongolafamily.effect.TranquilizationHandler;
import com.mojang.math.Vector3f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedEarlySummerRainAbility {
    /**
     * Ticks between casts, stored as an absolute time under READY_KEY; the cooldown message
     * divides the remaining ticks by 20, so 40 ticks left shows as 2.0s.
     */
    private static final long COOLDOWN = 100L;
    /**
     * Ticks from cast to hit, and also the length of the freeze written on every target found at
     * cast time.
     */
    private static final int WINDUP = 15;
    private static final double RANGE = 6.0D;
    /**
     * Half the slash width to each side of the aim line; drawSlash spreads its five lanes across
     * this width.
     */
    private static final double HALF_WIDTH = 2.3D;
    private static final float DAMAGE = 7.0F * 2.0F;
    private static final String READY_KEY = "vongolafamily_early_summer_ready";
    private static final String FROZEN_UNTIL = "vongolafamily_early_summer_frozen_until";
    /**
     * Queued slashes keyed by caster UUID, read and emptied only in onServerTick; a new put for
     * the same player replaces any entry still waiting.
     */
    private static final Map<UUID, PendingSlash> PENDING = new HashMap<>();

    private InheritedEarlySummerRainAbility() {}

    public static void tryUse(ServerPlayer player) {
        if (!InheritedRainStanceManager.canUseInheritedRain(player)
                || InheritedRainStanceManager.getSelectedStance(player) != InheritedRainStance.EARLY_SUMMER_RAIN) {
            return;
        }
        long now = player.f_19853_.m_46467_();
        long ready = player.getPersistentData().m_128454_(READY_KEY);
        if (now < ready) {
            player.m_5661_(Component.m_237113_(String.format(Locale.ROOT,
                    "Early Summer Rain cooldown: %.1fs", (ready - now) / 20.0D)), true);
            return;
        }
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }
        // The cooldown is written before targets are searched, so a cast that hits nothing still
        // costs the full cooldown.
        player.getPersistentData().m_128356_(READY_KEY, now + COOLDOWN);
        Vec3 origin = player.m_20182_();
        // Pitch is dropped so the slash stays level; looking straight up or down leaves an almost
        // zero vector, which falls back to +Z before normalizing.
        Vec3 direction = player.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (direction.m_82556_() < 1.0E-4D) {
            direction = new Vec3(0.0D, 0.0D, 1.0D);
        }
        direction = direction.m_82541_();
        // Origin and direction are fixed here, so the hit lands where the player stood at cast
        // time even if they move during the wind-up.
        PENDING.put(player.m_20148_(),
                new PendingSlash(level.m_46472_().m_135782_().toString(), now + WINDUP, origin, direction));
        // Targets are frozen now but picked again in finish, so frozen ones stay in place for the
        // hit while others can still walk in or out.
        for (LivingEntity target : findTargets(level, player, origin, direction)) {
            target.getPersistentData().m_128356_(FROZEN_UNTIL, now + WINDUP);
            target.m_20256_(Vec3.f_82478_);
            target.f_19864_ = true;
            if (target instanceof Player targetPlayer) {
                targetPlayer.m_5810_();
            }
        }
        drawSlash(level, origin, direction, false);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12317_,
                SoundSource.PLAYERS, 1.0F, 1.55F);
        player.m_21011_(InteractionHand.MAIN_HAND, true);
    }

    /**
     * Keeps living entities other than the owner that lie in a box in the frame of direction:
     * forward from -0.5 to RANGE plus half the target's width, sideways within HALF_WIDTH plus
     * half its width, and at most 2.4 above or below origin. A target 0.6 wide is kept up to 6.3
     * forward and 2.6 sideways.
     */
    private static List<LivingEntity> findTargets(ServerLevel level, ServerPlayer owner, Vec3 origin,
                                                  Vec3 direction) {
        // A quarter turn of the flat unit direction about the vertical axis; being unit length
        // too, dot products with it give sideways distance directly.
        Vec3 right = new Vec3(-direction.f_82481_, 0.0D, direction.f_82479_);
        // The padded box only narrows the entity query; the exact limits are the per-target checks
        // below.
        AABB probe = new AABB(origin, origin.m_82549_(direction.m_82490_(RANGE))).m_82377_(HALF_WIDTH + 1.0D, 2.5D,
                HALF_WIDTH + 1.0D);
        List<LivingEntity> result = new ArrayList<>();
        for (LivingEntity target : level.m_6443_(LivingEntity.class, probe,
                entity -> entity.m_6084_() && entity != owner)) {
            Vec3 offset = target.m_20182_().m_82546_(origin);
            double forward = offset.m_82526_(direction);
            double lateral = Math.abs(offset.m_82526_(right));
            if (forward < -0.5D || forward > RANGE + target.m_20205_() * 0.5D
                    || lateral > HALF_WIDTH + target.m_20205_() * 0.5D
                    || Math.abs(offset.f_82480_) > 2.4D) {
                continue;
            }
            result.add(target);
        }
        return result;
    }

    private static void finish(ServerPlayer owner, PendingSlash slash, ServerLevel level) {
        drawSlash(level, slash.origin, slash.direction, true);
        for (LivingEntity target : findTargets(level, owner, slash.origin, slash.direction)) {
            // A target counts as shielded only when m_21254_ holds and the item in use is a
            // ShieldItem; this is read before forceUnequipShield removes the shield.
            boolean shield = target.m_21254_()
                    && target.m_21211_().m_41720_() instanceof ShieldItem;
            if (shield) {
                forceUnequipShield(target);
            }
            boolean dealt = target.m_6469_(DamageSource.m_19344_(owner).m_19380_(), DAMAGE);
            if (shield) {
                // Current stacks are read as amplifier plus one, or zero without the effect, and
                // only the gap to three is added: amplifier 0 gets two more, amplifier 2 or above
                // gets none.
                int stacks = target.m_21023_(ModEffects.TRANQUILIZATION.get())
                        ? target.m_21124_(ModEffects.TRANQUILIZATION.get()).m_19564_() + 1 : 0;
                TranquilizationHandler.addStacks(target, Math.max(0, 3 - stacks));
            }
            if (dealt) {
                level.m_8767_(ParticleTypes.f_123769_, target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 14, 0.35D, 0.45D, 0.35D, 0.08D);
            }
            // Entities frozen at cast time that are now outside the area are not cleared here;
            // onLivingTick drops their tag once its time has passed.
            target.getPersistentData().m_128473_(FROZEN_UNTIL);
        }
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_12313_,
                SoundSource.PLAYERS, 1.0F, 0.85F);
    }

    /**
     * Empties the hand given by m_7655_ and returns the shield as a copy: into a player's
     * inventory, dropped if m_36054_ refuses it, or dropped outright for other entities.
     */
    private static void forceUnequipShield(LivingEntity target) {
        InteractionHand hand = target.m_7655_();
        ItemStack shield = target.m_21120_(hand);
        if (!(shield.m_41720_() instanceof ShieldItem)) {
            return;
        }
        target.m_5810_();
        target.m_21008_(hand, ItemStack.f_41583_);
        if (target instanceof Player player) {
            ItemStack copy = shield.m_41777_();
            if (!player.m_150109_().m_36054_(copy)) {
                player.m_36176_(copy, false);
            }
        } else {
            target.m_19983_(shield.m_41777_());
        }
    }

    /**
     * Draws 25 rows along RANGE by five lanes across, 125 dust points; preview and hit differ only
     * in colour, dust size and an extra particle on the middle lane.
     */
    private static void drawSlash(ServerLevel level, Vec3 origin, Vec3 direction, boolean activeSlash) {
        Vec3 right = new Vec3(-direction.f_82481_, 0.0D, direction.f_82479_);
        DustParticleOptions water = new DustParticleOptions(activeSlash
                ? new Vector3f(0.12F, 0.7F, 1.0F)
                : new Vector3f(0.25F, 0.45F, 1.0F), activeSlash ? 1.4F : 1.0F);
        for (int i = 0; i <= 24; i++) {
            double distance = RANGE * i / 24.0D;
            for (int side = -2; side <= 2; side++) {
                // Lanes sit at side times 1.15, from -2.3 to 2.3 blocks, and height waves between
                // 0.45 and 1.35 as distance grows.
                Vec3 point = origin.m_82549_(direction.m_82490_(distance))
                        .m_82549_(right.m_82490_(side * HALF_WIDTH / 2.0D))
                        .m_82520_(0.0D, 0.9D + Math.sin(distance * 0.65D) * 0.45D, 0.0D);
                level.m_8767_(water, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                if (activeSlash && side == 0) {
                    level.m_8767_(ParticleTypes.f_123772_, point.f_82479_, point.f_82480_, point.f_82481_, 1,
                            0.06D, 0.08D, 0.06D, 0.0D);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs, so each entry is checked once per server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Iterator<Map.Entry<UUID, PendingSlash>> entries = PENDING.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<UUID, PendingSlash> entry = entries.next();
            // An entry is matched to its level by dimension name; the first match ends the scan,
            // and if its trigger time is still ahead the entry stays queued.
            for (ServerLevel level : ServerLifecycleHooks.getCurrentServer().m_129785_()) {
                if (!level.m_46472_().m_135782_().toString().equals(entry.getValue().dimension)) {
                    continue;
                }
                if (level.m_46467_() < entry.getValue().triggerAt) {
                    break;
                }
                ServerPlayer owner = ServerLifecycleHooks.getCurrentServer()
                        .m_6846_().m_11259_(entry.getKey());
                if (owner != null && owner.m_6084_() && owner.f_19853_ == level) {
                    finish(owner, entry.getValue(), level);
                }
                // Removed whether or not finish ran, so an owner who is offline, dead or in
                // another level loses the slash and their targets stay frozen until the tag
                // expires.
                entries.remove();
                break;
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.f_19853_.f_46443_) {
            return;
        }
        long frozenUntil = entity.getPersistentData().m_128454_(FROZEN_UNTIL);
        // A missing tag reads as zero, so entities that were never hit leave here.
        if (frozenUntil <= 0L) {
            return;
        }
        if (entity.f_19853_.m_46467_() >= frozenUntil) {
            entity.getPersistentData().m_128473_(FROZEN_UNTIL);
            return;
        }
        // Motion is zeroed every tick until the stored time is reached, which holds the target in
        // place through the wind-up.
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19864_ = true;
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity living) || living.f_19853_.f_46443_) {
            return;
        }
        // Blocks the hurt event while the entity given by m_7639_ on its source still has a freeze
        // time ahead of world time.
        if (living.getPersistentData().m_128454_(FROZEN_UNTIL) > living.f_19853_.m_46467_()) {
            event.setCanceled(true);
        }
    }

    /**
     * Snapshot taken at cast: dimension id as a string, absolute trigger tick, and the origin and
     * flat unit direction that both findTargets calls use.
     */
    private static final class PendingSlash {
        final String dimension;
        final long triggerAt;
        final Vec3 origin;
        final Vec3 direction;

        PendingSlash(String dimension, long triggerAt, Vec3 origin, Vec3 direction) {
            this.dimension = dimension;
            this.triggerAt = triggerAt;
            this.origin = origin;
            this.direction = direction;
        }
    }
}
