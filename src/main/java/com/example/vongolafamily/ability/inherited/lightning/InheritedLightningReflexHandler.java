/*
 * Gives a qualifying server player a reflex against attacks from other living entities. The hit is
 * cancelled, a 400-tick cooldown starts, and the player is teleported 1.5 units behind the
 * attacker, facing it, with a particle streak from the old spot. The attacker is held for 40 ticks
 * through the static IMMOBILIZED map: the attack handler writes the entry, and the player-tick and
 * living-tick handlers enforce it until it expires or the entity leaves its level.
 */
package com.example.vongolafamily.ability.inherited.lightning;

import com.example.vongolafamily.sound.ModSounds;
import com.mojang.math.Vector3f;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily")
public final class InheritedLightningReflexHandler {
    /**
     * Persistent-data key holding the level time at which the reflex may fire again; resetCooldown
     * writes 0 here.
     */
    private static final String REFLEX_COOLDOWN_END = "vongolafamily_inherited_lightning_reflex_cooldown";

    /**
     * 400 ticks between reflexes and 40 ticks of attacker hold, both added to the level time at
     * the moment the reflex fires.
     */
    private static final int REFLEX_COOLDOWN_TICKS = 20 * 20;
    private static final int IMMOBILIZE_TICKS = 2 * 20;

    /**
     * Attacker UUID to absolute end tick. The map is shared by all levels, and an entry is removed
     * when that entity ticks after its end or leaves its level.
     */
    private static final Map<UUID, Long> IMMOBILIZED = new HashMap<>();

    private InheritedLightningReflexHandler() {}

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        // A dead or unloaded attacker no longer ticks, so it is forgotten here.
        if (!event.getLevel().f_46443_) IMMOBILIZED.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (!InheritedThunderSetLogic.isActive(player)) return;

        if (!InheritedLightningAbilityHelper.canUse(player)) return;

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity attackerLiving)) return;

        if (attackerLiving == player) return;

        // Example: a reflex at time 1000 stores 1400, so attacks from then until 1399 are not
        // intercepted, and the attacker stays held until 1040.
        long now = player.f_19853_.m_46467_();
        long end = player.getPersistentData().m_128454_(REFLEX_COOLDOWN_END);
        if (now < end) return;

        // Cancelling comes first so the hit does not land. The cooldown is written right after, so
        // a second hit in the same tick already finds now below the new end.
        event.setCanceled(true);
        player.getPersistentData().m_128356_(REFLEX_COOLDOWN_END, now + REFLEX_COOLDOWN_TICKS);

        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.INHERITED_LIGHTNING_REFLEX.get(),
                SoundSource.MASTER,
                4.0F,
                1.0F
        );

        // The attacker's motion is cleared and f_19864_ is set now; the map entry makes
        // enforceImmobilization repeat this each tick until the end time.
        IMMOBILIZED.put(attackerLiving.m_20148_(), now + IMMOBILIZE_TICKS);
        attackerLiving.m_20256_(Vec3.f_82478_);
        attackerLiving.f_19864_ = true;

        flashStepBehind(player, attackerLiving);
    }

    private static void flashStepBehind(ServerPlayer player, LivingEntity attacker) {
        Vec3 look = attacker.m_20154_();
        Vec3 flatLook = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // A near-zero flattened look is replaced with +Z so that normalising still yields a
        // direction.
        if (flatLook.m_82556_() < 1.0E-4) flatLook = new Vec3(0.0, 0.0, 1.0);
        flatLook = flatLook.m_82541_();

        // Instant movement behind the attacker, with a lightning streak.
        double targetDistance = 1.5;

        // Target is 1.5 units back from the attacker along its horizontal facing, matching the
        // streak comment above. The player takes the attacker's own Y, so it lands at the
        // attacker's foot height.
        Vec3 target = attacker.m_20182_().m_82546_(flatLook.m_82490_(targetDistance));

        double targetFootY = attacker.m_20186_();

        // Face the attacker from the new position
        double dx = attacker.m_20185_() - target.f_82479_;
        double dy = (attacker.m_20188_()) - (targetFootY + player.m_20192_());
        double dz = attacker.m_20189_() - target.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Yaw is atan2 of the horizontal offset in degrees minus 90, and pitch is the negated
        // elevation angle. Example: an attacker 1.5 units toward +Z at equal eye height gives dx 0
        // and dz 1.5, so yaw is 90 − 90 = 0 and pitch is 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));

        // Captured before the teleport so the streak starts from the player's old spot, one unit
        // above its feet.
        Vec3 from = player.m_20182_().m_82520_(0.0, 1.0, 0.0);
        player.f_8906_.m_9774_(target.f_82479_, targetFootY, target.f_82481_, yaw, pitch);

        player.m_146922_(yaw);
        player.m_5616_(yaw);
        player.m_146926_(pitch);

        Vec3 to = new Vec3(target.f_82479_, targetFootY + 1.0, target.f_82481_);
        spawnReflexStreak(player, from, to);

        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
    }

    private static final DustParticleOptions REFLEX_LIGHTNING =
            new DustParticleOptions(new Vector3f(0.45F, 1.0F, 0.15F), 0.9F);

    private static final DustParticleOptions REFLEX_CORE =
            new DustParticleOptions(new Vector3f(0.85F, 1.0F, 0.75F), 0.65F);

    private static void spawnReflexStreak(ServerPlayer player, Vec3 from, Vec3 to) {
        if (!(player.f_19853_ instanceof ServerLevel level)) return;

        Vec3 delta = to.m_82546_(from);
        double dist = delta.m_82553_();
        // Very short paths draw nothing, which also avoids normalising a zero-length delta.
        if (dist <= 0.01) return;

        Vec3 dir = delta.m_82541_();
        // One point every 0.2 units, with at least 2 steps. A 3.0-unit path gives 15 steps and 16
        // points, with core dust on 6 of them and the third particle type on 8.
        int steps = Math.max(2, (int) Math.ceil(dist / 0.2));

        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            Vec3 p = from.m_82549_(dir.m_82490_(dist * t));

            level.m_8767_(REFLEX_LIGHTNING, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.025, 0.025, 0.025, 0.0);

            if (i % 3 == 0) {
                level.m_8767_(REFLEX_CORE, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.015, 0.015, 0.015, 0.0);
            }

            if (i % 2 == 0) {
                level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.04, 0.04, 0.04, 0.015);
            }
        }
    }

    /**
     * Writing 0 lets the next qualifying attack trigger the reflex, since no level time of 0 or
     * more is below it.
     */
    public static void resetCooldown(ServerPlayer player) {
        player.getPersistentData().m_128356_(REFLEX_COOLDOWN_END, 0L);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer)) return;

        ServerPlayer player = (ServerPlayer) event.player;
        enforceImmobilization(player);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Players are skipped here because onPlayerTick enforces their hold; levels with f_46443_
        // set are skipped, the same test the leave handler uses.
        if (entity instanceof ServerPlayer) return;
        if (entity.f_19853_.f_46443_) return;
        enforceImmobilization(entity);
    }

    private static void enforceImmobilization(LivingEntity entity) {
        Long end = IMMOBILIZED.get(entity.m_20148_());
        if (end == null) return;

        long now = entity.f_19853_.m_46467_();
        // At or past the end, the entry is dropped and the entity is no longer held. With an end
        // of 1040, time 1040 releases it.
        if (now >= end) {
            IMMOBILIZED.remove(entity.m_20148_());
            return;
        }

        entity.m_20256_(Vec3.f_82478_);
        entity.f_19864_ = true;

        if (entity instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }
    }
}
