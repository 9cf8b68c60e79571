/*
 * Defines a motionless, invulnerable, silent witness figure that emits violet mist flame particles
 * above its head every server tick. A synced "special" flag scales the particles up. When the flag
 * is set, a small glow also appears at one eye. The flag persists in NBT as "SpecialWitness".
 * Overrides disable AI, gravity, physics, pushing and despawning, so the figure never leaves its
 * spot.
 */
package com.example.vongolafamily.entity;

import com.mojang.math.Vector3f;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class MistInheritanceWitnessEntity extends PathfinderMob {
    /**
     * Synced to clients and defined with a default of false in the data setup below.
     */
    private static final EntityDataAccessor<Boolean> SPECIAL =
            SynchedEntityData.m_135353_(MistInheritanceWitnessEntity.class, EntityDataSerializers.f_135035_);
    private static final DustParticleOptions MIST_FLAME =
            new DustParticleOptions(new Vector3f(0.62F, 0.38F, 0.88F), 0.85F);
    private static final DustParticleOptions MIST_CORE =
            new DustParticleOptions(new Vector3f(0.82F, 0.68F, 1.0F), 0.7F);

    public MistInheritanceWitnessEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Zero movement speed and follow range keep the figure stationary.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 0.0D);
    }

    protected void m_8099_() {
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SPECIAL, false);
    }

    public boolean isSpecialWitness() {
        return this.f_19804_.m_135370_(SPECIAL);
    }

    public void setSpecialWitness(boolean special) {
        this.f_19804_.m_135381_(SPECIAL, special);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Each tick motion is zeroed and the no-gravity, invulnerable and no-physics flags are set
        // again, so outside changes never persist.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
        // Particle packets are only sent server-side.
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnMistFlame(serverLevel);
        }
    }

    private void spawnMistFlame(ServerLevel level) {
        double yaw = Math.toRadians(this.m_146908_());
        double forward = 0.2D;
        // The flame point is 0.2 blocks ahead of the body along the yaw and 2.02 blocks above the
        // feet.
        double x = this.m_20185_() - Math.sin(yaw) * forward;
        double z = this.m_20189_() + Math.cos(yaw) * forward;
        double y = this.m_20186_() + 2.02D;
        boolean special = isSpecialWitness();

        // Per tick, 2 flame and 1 core particle are sent normally, or 5 and 2 with larger spread
        // when special.
        level.m_8767_(MIST_FLAME, x, y, z, special ? 5 : 2, special ? 0.07D : 0.02D, special ? 0.10D : 0.035D, special ? 0.07D : 0.02D, 0.001D);
        level.m_8767_(MIST_CORE, x, y + 0.03D, z, special ? 2 : 1, special ? 0.025D : 0.012D, special ? 0.045D : 0.025D, special ? 0.025D : 0.012D, 0.0005D);
        // The extra particle appears every 4th tick, or every 2nd when special.
        if (this.f_19797_ % (special ? 2 : 4) == 0) {
            level.m_8767_(ParticleTypes.f_123760_, x, y, z, special ? 4 : 1, special ? 0.15D : 0.07D, special ? 0.18D : 0.07D, special ? 0.15D : 0.07D, 0.02D);
        }

        if (special) {
            double eyeY = this.m_20186_() + 1.72D;
            double faceForward = 0.31D;
            // The face point is 0.31 blocks forward of the body centre at height 1.72, ahead of
            // the 0.2-block flame offset.
            double faceX = this.m_20185_() - Math.sin(yaw) * faceForward;
            double faceZ = this.m_20189_() + Math.cos(yaw) * faceForward;
            // (cos yaw, sin yaw) is perpendicular to the forward vector (-sin yaw, cos yaw), so it
            // runs sideways across the face.
            double sideX = Math.cos(yaw);
            double sideZ = Math.sin(yaw);
            double eyeSpacing = 0.105D;
            // Shifting 0.105 against the side vector picks the right eye. At yaw 0 the face sits
            // at (x, z + 0.31), the side vector is (1, 0), and the eye lands at x - 0.105.
            double rightEyeX = faceX - sideX * eyeSpacing;
            double rightEyeZ = faceZ - sideZ * eyeSpacing;
            // One tight core particle marks the eye every tick. A second particle type is added
            // every 3rd tick.
            level.m_8767_(MIST_CORE, rightEyeX, eyeY, rightEyeZ, 1, 0.012D, 0.012D, 0.012D, 0.0005D);
            if (this.f_19797_ % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123771_, rightEyeX, eyeY, rightEyeZ, 1, 0.025D, 0.025D, 0.025D, 0.002D);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // All damage is refused.
        return false;
    }

    /**
     * Cannot be pushed, and collisions push nothing.
     */
    public boolean m_6094_() {
        return false;
    }

    protected void m_7324_(Entity entity) {
    }

    protected void m_6138_() {
    }

    /**
     * Never removed for distance from players.
     */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Always silent.
     */
    public boolean m_20067_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("SpecialWitness", isSpecialWitness());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An absent key yields false, which matches the synced default.
        setSpecialWitness(tag.m_128471_("SpecialWitness"));
    }
}
