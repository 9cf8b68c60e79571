/*
 * Runs the Storm inheritance trial. tryStartTrial checks the player, the charged Tempesta Core,
 * the Storm flame and the equipped ring, then spawns a cyclone entity, drains the core and records
 * a TrialData under the player's UUID. onPlayerTick drives each recorded trial every server tick.
 * It fails the trial if the player dies, changes dimension or leaves the storm area; otherwise it
 * damages the player in pulses that never take health below 1. Once health reaches 1, a success
 * phase holds the player still for a short delay and then hands off to
 * InheritanceRitualEvents.beginStormInheritance. Both outcomes remove the cyclone and the map
 * entry.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.storm.StormInheritanceCycloneEntity;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.item.custom.TempestaCoreItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StormInheritanceTrialHandler {

    /**
     * Ticks after the start before the first damage pulse; pulses then land at ticks 36, 46, 56
     * and so on, spaced by DAMAGE_INTERVAL.
     */
    private static final int FORM_TICKS = 36;
    private static final int DAMAGE_INTERVAL = 10;
    private static final float DAMAGE_PER_PULSE = 2.0F;
    /**
     * Horizontal radius of the storm area around the trial center; isInsideStorm compares squared
     * distances, so the real limit is 36.
     */
    private static final double SAFE_RADIUS = 6.0D;
    private static final double MAX_VERTICAL_DISTANCE = 8.0D;

    /**
     * Ticks spent in the success phase, counted in successTicks apart from ticks, before
     * finishSuccessfulTrial runs.
     */
    private static final int SUCCESS_DELAY_TICKS = 30;

    /**
     * Trials in progress, at most one per player UUID, shared by tryStartTrial and the tick
     * handler; entries leave only through finishSuccessfulTrial or failTrial, and the map lives
     * only in memory.
     */
    private static final Map<UUID, TrialData> ACTIVE_TRIALS = new HashMap<>();

    public static InteractionResult tryStartTrial(UseOnContext context) {
        if (!(context.m_43723_() instanceof ServerPlayer player)) {
            return InteractionResult.PASS;
        }

        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.PASS;
        }

        ItemStack core = context.m_43722_();

        if (player.getPersistentData().m_128471_("vongolafamily_storm_inherited")) {
            player.m_5661_(
                    Component.m_237113_("You have already inherited the Vongola Storm Flame.")
                            .m_130940_(ChatFormatting.DARK_RED),
                    true
            );
            return InteractionResult.FAIL;
        }

        // A second use while a trial runs fails without a message, so a player never has two
        // trials at once.
        if (ACTIVE_TRIALS.containsKey(player.m_20148_())) {
            return InteractionResult.FAIL;
        }

        if (!TempestaCoreItem.isFullyCharged(core)) {
            player.m_5661_(
                    Component.m_237113_("The Tempesta Core has not yet reached full resonance.")
                            .m_130940_(ChatFormatting.DARK_RED),
                    true
            );
            return InteractionResult.FAIL;
        }

        if (!hasStormFlame(player)) {
            player.m_5661_(
                    Component.m_237113_("The Tempesta Core does not respond to your flame.")
                            .m_130940_(ChatFormatting.DARK_RED),
                    true
            );
            return InteractionResult.FAIL;
        }

        if (!hasNormalStormRing(player)) {
            player.m_5661_(
                    Component.m_237113_("The Tempesta Core cannot resonate without the Vongola Storm Ring.")
                            .m_130940_(ChatFormatting.DARK_RED),
                    true
            );
            return InteractionResult.FAIL;
        }

        // The trial center is fixed here from the clicked block position; the storm area check and
        // the cyclone lookup both measure from it.
        Vec3 center = Vec3.m_82539_(context.m_8083_().m_7494_());

        StormInheritanceCycloneEntity cyclone =
                ModEntities.STORM_INHERITANCE_CYCLONE.get().m_20615_(level);

        // If the entity cannot be created, the use fails before the charge is reset, so the core
        // keeps its full charge.
        if (cyclone == null) {
            player.m_5661_(
                    Component.m_237113_("The Storm Flames failed to gather.")
                            .m_130940_(ChatFormatting.RED),
                    true
            );
            return InteractionResult.FAIL;
        }

        cyclone.m_7678_(center.f_82479_, center.f_82480_, center.f_82481_, 0.0F, 0.0F);
        level.m_7967_(cyclone);

        // The charge is spent only once the cyclone is in the level, and a later failure does not
        // refund it.
        TempestaCoreItem.resetCharge(core);

        // The dimension is stored as its id string so the tick handler can compare it with the
        // player's current dimension each tick.
        ACTIVE_TRIALS.put(
                player.m_20148_(),
                new TrialData(
                        player.m_20148_(),
                        level.m_46472_().m_135782_().toString(),
                        center,
                        cyclone.m_20148_()
                )
        );

        player.m_5661_(
                Component.m_237113_("I must survive the Storm Flames at all cost.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                false
        );

        return InteractionResult.CONSUME;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        TrialData data = ACTIVE_TRIALS.get(player.m_20148_());

        if (data == null) {
            return;
        }

        // Death fails the trial even during the success phase, because this check runs before the
        // success branch.
        if (!player.m_6084_()) {
            failTrial(player, data);
            return;
        }

        String currentDimension = player.f_19853_.m_46472_().m_135782_().toString();

        if (!currentDimension.equals(data.dimension)) {
            failTrial(player, data);
            return;
        }

        // ticks counts every handled tick from the start, including success-phase ticks, and sets
        // the pulse timing below.
        data.ticks++;

        // During the success phase health is held at 1 and motion is zeroed each tick; the storm
        // area check is skipped, so moving out no longer fails the trial.
        if (data.success) {
            player.m_21153_(1.0F);
            player.m_20256_(Vec3.f_82478_);
            data.successTicks++;

            if (data.successTicks >= SUCCESS_DELAY_TICKS) {
                finishSuccessfulTrial(player, data);
            }

            return;
        }

        if (!isInsideStorm(player, data.center)) {
            failTrial(player, data);
            return;
        }

        if (data.ticks < FORM_TICKS) {
            return;
        }

        // With FORM_TICKS 36 and DAMAGE_INTERVAL 10, ticks 36 and 46 pass (offsets 0 and 10),
        // while tick 40 gives offset 4 and is skipped.
        if ((data.ticks - FORM_TICKS) % DAMAGE_INTERVAL != 0) {
            return;
        }

        damageCandidate(player, data);
    }

    /**
     * Sets health directly, taking DAMAGE_PER_PULSE but never going below 1, and starts success
     * once health is at 1. From 20 health the pulses leave 18, 16, ..., 2, then 0 is raised to 1,
     * so the tenth pulse (tick 126) begins success; from 19 health the ninth pulse reaches exactly
     * 1.
     */
    private static void damageCandidate(ServerPlayer player, TrialData data) {
        float health = player.m_21223_();

        // A player already at 1 or less takes no damage and succeeds at once.
        if (health <= 1.0F) {
            beginSuccess(player, data);
            return;
        }

        float newHealth = Math.max(1.0F, health - DAMAGE_PER_PULSE);
        player.m_21153_(newHealth);
        player.f_19864_ = true;

        if (newHealth <= 1.0F) {
            beginSuccess(player, data);
        }
    }

    /**
     * The guard keeps the first successTicks reset and sends the message only once, however often
     * this is called.
     */
    private static void beginSuccess(ServerPlayer player, TrialData data) {
        if (data.success) {
            return;
        }

        data.success = true;
        data.successTicks = 0;
        player.m_21153_(1.0F);

        player.m_5661_(
                Component.m_237113_("The Storm Flames have accepted your resolve.")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                false
        );
    }

    /**
     * Cleans up before the handoff, so the tick handler finds no entry on the next tick.
     */
    private static void finishSuccessfulTrial(ServerPlayer player, TrialData data) {
        removeCyclone(player, data);
        ACTIVE_TRIALS.remove(player.m_20148_());

        InheritanceRitualEvents.beginStormInheritance(player);
    }

    /**
     * Shares its cleanup with finishSuccessfulTrial; only the message differs.
     */
    private static void failTrial(ServerPlayer player, TrialData data) {
        removeCyclone(player, data);
        ACTIVE_TRIALS.remove(player.m_20148_());

        Component message = Component.m_237113_("You are not worthy ")
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_("yet").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD))
                .m_7220_(Component.m_237113_(".").m_130940_(ChatFormatting.GRAY));

        player.m_5661_(message, false);
    }

    /**
     * Removes the cyclone if it is found by UUID near the stored center; nothing is removed if the
     * level is not a ServerLevel or the cyclone lies outside the search box.
     */
    private static void removeCyclone(ServerPlayer player, TrialData data) {
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        StormInheritanceCycloneEntity cyclone = findCyclone(level, data.cycloneUuid, data.center);

        if (cyclone != null) {
            cyclone.m_146870_();
        }
    }

    /**
     * Searches 64 blocks around the center horizontally and from 16 below to 64 above it, keeps
     * the entity with the matching UUID and returns the first match or null.
     */
    private static StormInheritanceCycloneEntity findCyclone(ServerLevel level, UUID cycloneUuid, Vec3 center) {
        return level.m_6443_(
                StormInheritanceCycloneEntity.class,
                new AABB(
                        center.f_82479_ - 64.0D,
                        center.f_82480_ - 16.0D,
                        center.f_82481_ - 64.0D,
                        center.f_82479_ + 64.0D,
                        center.f_82480_ + 64.0D,
                        center.f_82481_ + 64.0D
                ),
                entity -> entity.m_20148_().equals(cycloneUuid)
        ).stream().findFirst().orElse(null);
    }

    /**
     * Inside means within SAFE_RADIUS horizontally and at most MAX_VERTICAL_DISTANCE vertically;
     * dx 4 and dz 5 give 16 + 25 = 41, above 36, so the player is outside whatever the height.
     */
    private static boolean isInsideStorm(ServerPlayer player, Vec3 center) {
        double dx = player.m_20185_() - center.f_82479_;
        double dz = player.m_20189_() - center.f_82481_;

        double horizontalDistanceSquared = dx * dx + dz * dz;

        if (horizontalDistanceSquared > SAFE_RADIUS * SAFE_RADIUS) {
            return false;
        }

        double verticalDistance = Math.abs(player.m_20186_() - center.f_82480_);

        return verticalDistance <= MAX_VERTICAL_DISTANCE;
    }

    /**
     * Passes when the Curios helper finds the ring; this is checked only at the start, not during
     * the trial.
     */
    private static boolean hasNormalStormRing(ServerPlayer player) {
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(player, ModItems.STORM_VONGOLA_RING.get())
                .isPresent();
    }

    /**
     * The one-element array lets the lambda set the result; it stays false without the capability
     * or with a null or different flame type, and the comparison ignores case.
     */
    private static boolean hasStormFlame(ServerPlayer player) {
        boolean[] result = new boolean[]{false};

        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String flameType = flame.getFlameType();
            result[0] = flameType != null && "Storm".equalsIgnoreCase(flameType);
        });

        return result[0];
    }

    /**
     * Per-trial state: the final fields come from tryStartTrial, and the counters are changed only
     * by onPlayerTick and beginSuccess.
     */
    private static class TrialData {
        private final UUID playerUuid;
        private final String dimension;
        private final Vec3 center;
        private final UUID cycloneUuid;

        private int ticks = 0;
        private boolean success = false;
        private int successTicks = 0;

        private TrialData(UUID playerUuid, String dimension, Vec3 center, UUID cycloneUuid) {
            this.playerUuid = playerUuid;
            this.dimension = dimension;
            this.center = center;
            this.cycloneUuid = cycloneUuid;
        }
    }
}
