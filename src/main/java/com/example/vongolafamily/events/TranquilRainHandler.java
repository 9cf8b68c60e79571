/*
 * Runs a Rain-flame counter stance held with the Shigure Soen Ryu sword. start checks the flame
 * type, the Tranquil Rain form, the ring, the held sword and the cooldown, then sets a flag in the
 * player's persistent data. On each tick while the flag is set, the stance is re-checked,
 * horizontal motion is zeroed and particles are drawn. The first qualifying hit from another
 * living attacker is cancelled and clears the flag. The attacker takes the same amount back plus
 * slowness, and a cooldown starts, stored as an absolute game time and also sent to the client.
 * These methods share state only through the flag and the cooldown value.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.SyncAbilityCooldownS2CPacket;
import com.example.vongolafamily.util.RingRequirementHelper;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public class TranquilRainHandler {

    /**
     * Persistent-data flag marking the stance as active; start sets it and stop clears it.
     */
    private static final String ACTIVE_TAG = "vongolafamily_tranquil_hold";
    /**
     * Holds the game time when the cooldown ends, not a remaining count; a missing value reads as
     * 0, so no cooldown applies.
     */
    private static final String COOLDOWN_TAG = "vongolafamily_tranquil_cd";

    /**
     * After a counter, 200 ticks are added to the current game time to form the cooldown end.
     */
    private static final int COOLDOWN_TICKS = 200;
    /**
     * Slowness duration for a countered attacker; the amplifier given with it is 1, the second
     * level.
     */
    private static final int SLOWNESS_TICKS = 60;

    /**
     * Does nothing unless every requirement passes; a call while active or on cooldown is ignored
     * without feedback.
     */
    public static void start(ServerPlayer player) {
        if (player == null || !player.m_6084_()) {
            return;
        }

        if (isActive(player)) {
            return;
        }

        // Compares absolute game times: with a cooldown end of 1200, start is refused while now is
        // below 1200.
        long now = player.f_19853_.m_46467_();
        long cooldownEnd = player.getPersistentData().m_128454_(COOLDOWN_TAG);
        if (now < cooldownEnd) {
            return;
        }

        // The one-element array lets the capability lambda report its result; without the
        // capability it stays false.
        final boolean[] valid = {false};

        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String flameType = flame.getFlameType();
            if (flameType == null || !"Rain".equalsIgnoreCase(flameType)) {
                return;
            }

            if (flame.getShigureForm() != IFlame.ShigureForm.TRANQUIL_RAIN) {
                return;
            }

            if (!RingRequirementHelper.hasRequiredFlameRing(player, "Rain")) {
                return;
            }

            if (!player.m_21205_().m_150930_(ModItems.SHIGURE_SOEN_RYU_SWORD.get())) {
                return;
            }

            valid[0] = true;
        });

        if (!valid[0]) {
            return;
        }

        player.getPersistentData().m_128379_(ACTIVE_TAG, true);
        // Motion is fully zeroed once on entry; after that the tick handler keeps vertical motion,
        // so the player can still fall.
        player.m_20334_(0.0D, 0.0D, 0.0D);
        player.f_19864_ = true;

        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12540_,
                SoundSource.PLAYERS,
                0.8f,
                1.15f
        );

        spawnStanceParticles(player);
    }

    /**
     * Only clears the flag; the cooldown is set by the counter in onLivingHurt.
     */
    public static void stop(ServerPlayer player) {
        if (player == null) {
            return;
        }

        player.getPersistentData().m_128379_(ACTIVE_TAG, false);
    }

    public static boolean isActive(ServerPlayer player) {
        return player != null && player.getPersistentData().m_128471_(ACTIVE_TAG);
    }

    public static boolean isOnCooldown(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        return player.f_19853_.m_46467_() < player.getPersistentData().m_128454_(COOLDOWN_TAG);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (!isActive(player)) {
            return;
        }

        // Re-checked every tick, so dying, changing weapon, form or ring, or a cooldown ends the
        // stance.
        if (!isStillValid(player)) {
            stop(player);
            return;
        }

        // Hold the player in place horizontally while the stance is active
        double yMotion = player.m_20184_().f_82480_;
        player.m_20334_(0.0D, yMotion, 0.0D);
        player.f_19864_ = true;

        // Sprinting is turned off on each tick while the stance is held.
        if (player.m_20142_()) {
            player.m_6858_(false);
        }

        // Particles are redrawn on ticks whose tick count is a multiple of 4.
        if (player.f_19797_ % 4 == 0) {
            spawnStanceParticles(player);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!isActive(player)) {
            return;
        }

        // Hits with no living responsible entity, self-inflicted hits, hits from dead attackers
        // and zero damage pass through unchanged.
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) {
            return;
        }

        if (livingAttacker == player) {
            return;
        }

        if (!livingAttacker.m_6084_()) {
            return;
        }

        float incomingDamage = event.getAmount();
        if (incomingDamage <= 0.0F) {
            return;
        }

        // The whole hit is cancelled, so the player takes none of it; stop runs next, so later
        // hits in the same tick are not countered.
        event.setCanceled(true);

        stop(player);

        // The reflected hit uses a source built from the player and carries the full incoming
        // amount.
        DamageSource reflectedSource = DamageSource.m_19344_(player);
        livingAttacker.m_6469_(reflectedSource, incomingDamage);
        livingAttacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOWNESS_TICKS, 1));

        // With game time 5000 the cooldown ends at 5200, and that same value is sent to the
        // client.
        long cooldownEnd = player.f_19853_.m_46467_() + COOLDOWN_TICKS;
        player.getPersistentData().m_128356_(COOLDOWN_TAG, cooldownEnd);

        ModMessages.sendToPlayer(
                new SyncAbilityCooldownS2CPacket(cooldownEnd),
                player
        );

        playCounterEffects(player, livingAttacker);
    }

    /**
     * Repeats the checks in start and adds the cooldown check; any failure ends the stance in
     * onPlayerTick.
     */
    private static boolean isStillValid(ServerPlayer player) {
        if (!player.m_6084_()) {
            return false;
        }

        if (isOnCooldown(player)) {
            return false;
        }

        if (!player.m_21205_().m_150930_(ModItems.SHIGURE_SOEN_RYU_SWORD.get())) {
            return false;
        }

        if (!RingRequirementHelper.hasRequiredFlameRing(player, "Rain")) {
            return false;
        }

        final boolean[] valid = {false};

        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame -> {
            String flameType = flame.getFlameType();
            valid[0] = flameType != null
                    && "Rain".equalsIgnoreCase(flameType)
                    && flame.getShigureForm() == IFlame.ShigureForm.TRANQUIL_RAIN;
        });

        return valid[0];
    }

    /**
     * Places 12 particles evenly on a circle of radius 0.85 around the player, 30 degrees apart
     * and 0.12 above the feet; for i = 3 the angle is π/2, giving an offset of 0 in x and 0.85 in
     * z.
     */
    private static void spawnStanceParticles(ServerPlayer player) {
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        double radius = 0.85D;
        for (int i = 0; i < 12; i++) {
            double angle = (Math.PI * 2.0D) * i / 12.0D;
            double x = player.m_20185_() + Math.cos(angle) * radius;
            double z = player.m_20189_() + Math.sin(angle) * radius;
            double y = player.m_20186_() + 0.12D;

            level.m_8767_(
                    ParticleTypes.f_123804_,
                    x,
                    y,
                    z,
                    1,
                    0.02D,
                    0.02D,
                    0.02D,
                    0.0D
            );
        }
    }

    /**
     * Bursts particles one block above the player and halfway up the attacker's height, then plays
     * one sound at each of their positions.
     */
    private static void playCounterEffects(ServerPlayer player, LivingEntity attacker) {
        if (!(player.f_19853_ instanceof ServerLevel level)) {
            return;
        }

        level.m_8767_(
                ParticleTypes.f_123769_,
                player.m_20185_(),
                player.m_20186_() + 1.0D,
                player.m_20189_(),
                35,
                0.8D,
                0.8D,
                0.8D,
                0.2D
        );
        level.m_8767_(
                ParticleTypes.f_123769_,
                attacker.m_20185_(),
                attacker.m_20186_() + attacker.m_20206_() * 0.5D,
                attacker.m_20189_(),
                25,
                0.5D,
                0.5D,
                0.5D,
                0.15D
        );
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12278_,
                SoundSource.PLAYERS,
                1.25f,
                0.85f
        );
        level.m_6263_(
                null,
                attacker.m_20185_(),
                attacker.m_20186_(),
                attacker.m_20189_(),
                SoundEvents.f_12317_,
                SoundSource.PLAYERS,
                1.0f,
                0.8f
        );
    }
}
