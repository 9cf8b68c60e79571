/*
 * Defines a motionless marker mob that refuses all damage and only emits orange dust particles. On
 * each m_8119_ call it sends a small puff above its head, and when the synced SPECIAL flag is set
 * it also sends two larger bursts at its hand positions. The flags m_20242_, m_20331_ and
 * f_19794_, first set in the constructor, are set again and the velocity zeroed on every tick, and
 * no goals are registered. The SPECIAL flag is saved and loaded under the key "SpecialWitness".
 */
package com.example.vongolafamily.entity;

import com.mojang.math.Vector3f;

import net.minecraft.core.particles.DustParticleOptions;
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

public class ShadowWitnessEntity extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> SPECIAL =
            SynchedEntityData.m_135353_(ShadowWitnessEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Colour components 1.0, 0.45, 0.0 at scale 1.15, shared by the head and hand particles.
     */
    private static final DustParticleOptions SKY_FLAME_PARTICLE =
            new DustParticleOptions(new Vector3f(1.0F, 0.45F, 0.0F), 1.15F);

    public ShadowWitnessEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 0.0D);
    }

    @Override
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
        // Velocity and the three flags are reasserted every tick, so anything that changes them
        // between ticks is undone.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;

        // Particles are sent only through the ServerLevel's m_8767_ call, never from the side
        // where f_46443_ is true.
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
            // The head puff sits 0.20 along the facing vector (-sin yaw, cos yaw) and 1.95 above
            // m_20186_(); with yaw 0 it lands at z + 0.20.
            double forwardOffset = 0.20D;
            double yaw = Math.toRadians(this.m_146908_());
            double x = this.m_20185_() - Math.sin(yaw) * forwardOffset;
            double z = this.m_20189_() + Math.cos(yaw) * forwardOffset;
            serverLevel.m_8767_(SKY_FLAME_PARTICLE, x, this.m_20186_() + 1.95D, z, 2, 0.005D, 0.005D, 0.005D, 0.0005D);

            if (isSpecialWitness()) {
                spawnHandFlame(serverLevel, -0.35D);
                spawnHandFlame(serverLevel, 0.35D);
            }
        }
    }

    /**
     * sideOffset moves along (cos yaw, sin yaw), perpendicular to the facing vector, so -0.35 and
     * 0.35 give the two sides. With yaw 0 the flames sit at x - 0.35 and x + 0.35, z + 0.17, 0.95
     * above m_20186_(). Each call sends 8 particles with a wider spread than the head puff.
     */
    private void spawnHandFlame(ServerLevel serverLevel, double sideOffset) {
        double yaw = Math.toRadians(this.m_146908_());
        double handX = Math.cos(yaw) * sideOffset;
        double handZ = Math.sin(yaw) * sideOffset;
        double forwardOffset = 0.17D;

        double flameX = this.m_20185_() + handX - Math.sin(yaw) * forwardOffset;
        double flameY = this.m_20186_() + 0.95D;
        double flameZ = this.m_20189_() + handZ + Math.cos(yaw) * forwardOffset;
        serverLevel.m_8767_(SKY_FLAME_PARTICLE, flameX, flameY, flameZ, 8, 0.04D, 0.05D, 0.04D, 0.0020D);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * The empty overrides of m_7324_ and m_6138_ replace the superclass behaviour with nothing.
     */
    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    protected void m_6138_() {
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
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
        setSpecialWitness(tag.m_128471_("SpecialWitness"));
    }
}
