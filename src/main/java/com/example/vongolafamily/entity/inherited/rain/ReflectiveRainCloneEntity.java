/*
 * A decoy clone that holds still at an anchor point, pulls the attention of nearby mobs, and after
 * DURATION_TICKS blasts the area and removes itself. The anchor is set through anchorAt or, if no
 * caller set one, at the clone's own position on its first update. After that, each update zeroes
 * its motion and snaps it back to the anchor. On the server, mobs in AGGRO_RADIUS are retargeted
 * onto the clone. The blast then damages and slows entities within BLAST_RADIUS and clears those
 * targets.
 */
package com.example.vongolafamily.entity.inherited.rain;

import com.example.vongolafamily.entity.PlayerCloneEntity;
import com.mojang.math.Vector3f;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ReflectiveRainCloneEntity extends PlayerCloneEntity {

    public static final int DURATION_TICKS = 60;
    public static final double AGGRO_RADIUS = 12.0;
    public static final double BLAST_RADIUS = 4.0;
    public static final float BLAST_DAMAGE = 2.0f;
    public static final int SLOW_TICKS = 60;
    public static final double SLOW_FRACTION = -0.6;

    /**
     * One fixed id for the slow modifier lets a repeat blast remove the earlier modifier before
     * adding its own, so slows never stack on one victim.
     */
    private static final UUID SLOW_ID = UUID.fromString("d64bff08-f2d7-4e16-900a-cbd5918c4117");

    private double anchorX;
    private double anchorY;
    private double anchorZ;
    /**
     * Stays false until anchorAt runs, and the update uses that to anchor at the spawn position
     * when no caller did.
     */
    private boolean anchored;

    public ReflectiveRainCloneEntity(EntityType<? extends ReflectiveRainCloneEntity> type, Level level) {
        super(type, level);
        // Set to 80, 20 above DURATION_TICKS, leaving room for the detonation at age 60 to run.
        setMaxLifeTicks(DURATION_TICKS + 20);
    }

    public void anchorAt(double x, double y, double z) {
        anchorX = x;
        anchorY = y;
        anchorZ = z;
        anchored = true;
        m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!anchored) {
            anchorAt(m_20185_(), m_20186_(), m_20189_());
        }
        // Zeroing motion and re-setting position on every update keeps the clone fixed even after
        // knockback or pushes.
        m_20334_(0.0, 0.0, 0.0);
        m_6034_(anchorX, anchorY, anchorZ);

        // Particles, the blast and aggro run only on the server, while client copies just hold
        // position.
        if (!(f_19853_ instanceof ServerLevel sl)) {
            return;
        }

        // After 3s, blast and despawn.
        if (f_19797_ >= DURATION_TICKS) {
            detonate(sl);
            m_146870_();
            return;
        }

        // Trail particles spawn only on even ages, which halves their volume.
        if (f_19797_ % 2 == 0) {
            sl.m_8767_(new DustParticleOptions(new Vector3f(0.18f, 0.65f, 1.0f), 0.85f),
                    m_20185_(), m_20186_() + 1.0, m_20189_(), 4, 0.38, 0.7, 0.38, 0.0);
            sl.m_8767_(ParticleTypes.f_123769_, m_20185_(), m_20186_() + 0.5, m_20189_(), 2, 0.3, 0.4, 0.3, 0.0);
        }

        // Tag nearby mobs so they attack the clone.
        for (Mob m : sl.m_6443_(Mob.class, m_20191_().m_82400_(AGGRO_RADIUS),
                LivingEntity::m_6084_)) {
            // Only idle mobs, mobs on a player, or mobs already on the clone are redirected, so a
            // mob fighting another mob is left alone.
            if (m.m_5448_() == null || m.m_5448_() instanceof ServerPlayer || m.m_5448_() == this) {
                m.m_6710_(this);
            }
        }
    }

    private void detonate(ServerLevel sl) {
        sl.m_8767_(ParticleTypes.f_123769_, m_20185_(), m_20186_() + 1.0, m_20189_(), 100, 1.4, 0.7, 1.4, 0.2);
        sl.m_8767_(ParticleTypes.f_123772_, m_20185_(), m_20186_() + 1.0, m_20189_(), 65, 1.5, 0.7, 1.5, 0.12);
        sl.m_5594_(null, m_20183_(), SoundEvents.f_11917_, SoundSource.PLAYERS, 1.5f, 0.8f);

        net.minecraft.server.level.ServerPlayer owner = getOwnerUUID() == null ? null
                : sl.m_7654_().m_6846_().m_11259_(getOwnerUUID());
        // The cube has side 8 around the clone, and the squared-distance check below trims it to a
        // sphere.
        AABB box = new AABB(m_20185_() - BLAST_RADIUS, m_20186_() - BLAST_RADIUS, m_20189_() - BLAST_RADIUS,
                m_20185_() + BLAST_RADIUS, m_20186_() + BLAST_RADIUS, m_20189_() + BLAST_RADIUS);
        for (LivingEntity victim : sl.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e != this && (owner == null || e != owner))) {
            // Compares squared distance with 16 (4 times 4), so a victim offset by 3, 3, 0 has 18
            // and is skipped.
            if (victim.m_20280_(this) > BLAST_RADIUS * BLAST_RADIUS) {
                continue;
            }
            // The owner lookup is null when there is no owner id or that player is not on the
            // server, and then the damage has no attacker.
            victim.m_6469_(owner != null ? DamageSource.m_19344_(owner) : DamageSource.f_19319_, BLAST_DAMAGE);
            // Slow them.
            AttributeInstance input = victim.m_21051_(Attributes.f_22279_);
            if (input != null) {
                input.m_22120_(SLOW_ID);
                // MULTIPLY_TOTAL with -0.6 scales speed by 0.4, for example 0.25 becomes 0.1.
                input.m_22118_(new AttributeModifier(SLOW_ID, "Reflective Rain slow", SLOW_FRACTION,
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
                // Records the current game time plus SLOW_TICKS (60) under this key as the slow's
                // end.
                victim.getPersistentData().m_128356_("vongolafamily_reflective_slow_end",
                        sl.m_46467_() + SLOW_TICKS);
            }
        }

        // Release mobs still targeting the clone.
        for (Mob m : sl.m_6443_(Mob.class, m_20191_().m_82400_(AGGRO_RADIUS),
                m -> m.m_5448_() == this)) {
            // Drops targets that point at the clone so mobs do not keep chasing an entity that is
            // being removed.
            m.m_6710_(null);
        }
    }
}
