/*
 * Activates Thunder Set after checking the player's flame type, ring and horns, and refuses if the
 * effect is already present. Activation resizes and refills stamina from the stored hyper level
 * and applies the effect for a time scaled by hyperWillLevel. It records the start tick that
 * Electtrico Reverse later reads, and adds speed and strength modifiers under fixed UUIDs so
 * removeAttributeBuffs can find them. It then strikes one bolt on the player, damages living
 * entities within 6 blocks and randomly sets fire around the player.
 */
package com.example.vongolafamily.ability.lightning;

import com.example.vongolafamily.ability.stamina.Stamina;
import com.example.vongolafamily.effect.ModEffects;
import com.example.vongolafamily.util.LightningGates;
import com.example.vongolafamily.util.RingRequirementHelper;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class ThunderSetLogic {
    /**
     * Fixed UUIDs let an existing modifier be detected before adding and removed later by
     * identity.
     */
    private static final UUID THUNDER_SET_SPEED_UUID = UUID.fromString("b8e6b5c2-6d1b-4f4c-9a8e-111111111111");
    private static final UUID THUNDER_SET_STRENGTH_UUID = UUID.fromString("c7f9d3a1-91e3-4a88-bbbb-222222222222");


    /**
     * Places a single bolt at the player's position and returns quietly if the bolt cannot be
     * created.
     */
    private static void spawnActivationLightning(ServerLevel level, ServerPlayer player) {
    LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt == null) {
            return;
        }

        bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        bolt.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        bolt.m_20879_(player);
        bolt.m_20874_(true);

        level.m_7967_(bolt);
    }


    public static void tryActivate(ServerPlayer player, int hyperWillLevel) {
        // Gating checks
        if (!LightningGates.isLightningFlame(player)) {
            player.m_5661_(Component.m_237113_("You must be a Lightning flame user."), true);
            return;
        }
        if (!RingRequirementHelper.hasRequiredFlameRing(player, "Lightning")) {
            player.m_5661_(Component.m_237113_("Lightning Vongola Ring required."), true);
            return;
        }
        if (!LightningGates.hasThunderHorns(player)) {
            player.m_5661_(Component.m_237113_("Thunder Horns required."), true);
            return;
        }
        // Refuses here so that stamina refill, the start time and the buffs are not reapplied to
        // an already active Thunder Set.
        if (player.m_21023_(ModEffects.THUNDER_SET.get())) {
            player.m_5661_(Component.m_237113_("Thunder Set is already active."), true);
            return;
        }

        // Hyper mode stamina scaling
        int hyperLevel = player.getPersistentData().m_128451_("vongolafamily_hyper_level");
        // Example: a stored hyper level of 3 gives 100 + 30 = 130 maximum stamina, and the refill
        // follows this new maximum.
        int maxStamina = 100 + hyperLevel * 10;
        Stamina.setMax(player, maxStamina);
        Stamina.fillToMax(player);

        // Apply Thunder Set effect
        int durationTicks = (20 * 120) + hyperWillLevel * 200;
        player.m_7292_(new MobEffectInstance(ModEffects.THUNDER_SET.get(), durationTicks, 0, false, false, true));

        // Track when Thunder Set started
        player.getPersistentData().m_128356_("vongolafamily_thunder_set_started", player.f_19853_.m_46467_());

        // Apply attribute buffs
        applyAttributeBuffs(player);

        // Gameplay effects: lightning bolt, damage, fire nearby
        if (player.f_19853_ instanceof ServerLevel level) {
            spawnActivationLightning(level, player);
            damageNearby(level, player, 6.0, 6.0f);
            igniteNearby(level, player.m_20183_(), 4, 0.10f);
        }
    }

    private static void applyAttributeBuffs(ServerPlayer player) {
        // Speed
        if (player.m_21051_(Attributes.f_22279_) != null && player.m_21051_(Attributes.f_22279_).m_22111_(THUNDER_SET_SPEED_UUID) == null) {
            // MULTIPLY_TOTAL with 0.15 scales the final speed by 1.15.
            player.m_21051_(Attributes.f_22279_).m_22118_(new AttributeModifier(THUNDER_SET_SPEED_UUID, "Thunder Set Speed", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        // Strength
        if (player.m_21051_(Attributes.f_22281_) != null && player.m_21051_(Attributes.f_22281_).m_22111_(THUNDER_SET_STRENGTH_UUID) == null) {
            // ADDITION adds a flat 3.0 to attack damage.
            player.m_21051_(Attributes.f_22281_).m_22118_(new AttributeModifier(THUNDER_SET_STRENGTH_UUID, "Thunder Set Strength", 3.0, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Public so that clearThunderSet can strip both modifiers when Thunder Set ends.
     */
    public static void removeAttributeBuffs(ServerPlayer player) {
        if (player.m_21051_(Attributes.f_22279_) != null) {
            player.m_21051_(Attributes.f_22279_).m_22120_(THUNDER_SET_SPEED_UUID);
        }
        if (player.m_21051_(Attributes.f_22281_) != null) {
            player.m_21051_(Attributes.f_22281_).m_22120_(THUNDER_SET_STRENGTH_UUID);
        }
    }

    private static void damageNearby(ServerLevel level, ServerPlayer player, double radius, float damage) {
        AABB box = player.m_20191_().m_82400_(radius);
        // The activating player is excluded, so only other entities take the flat damage.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, ent -> ent != player && ent.m_6084_())) {
            e.m_6469_(DamageSource.f_19306_, damage);
        }
    }

    /**
     * Scans a (2 * range + 1) square over three vertical layers; range 4 gives 9 * 9 * 3 = 243
     * positions, each tried only when the random draw is at most chance, about 24 on average at
     * 0.10.
     */
    private static void igniteNearby(ServerLevel level, BlockPos center, int range, float chance) {
        for (int dx = -range; dx <= range; dx++) {
            for (int dz = -range; dz <= range; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (level.f_46441_.m_188501_() > chance) continue;
                    BlockPos ground = center.m_7918_(dx, dy, dz);
                    BlockPos fire = ground.m_7494_();
                    // Fire is placed in the block above ground, and only when both the target spot
                    // and the block under it pass these checks.
                    if (level.m_46859_(fire) && level.m_8055_(ground).m_60804_(level, ground)) {
                        level.m_7731_(fire, Blocks.f_50083_.m_49966_(), 11);
                    }
                }
            }
        }
    }
}
