/*
 * A passive mob that stays where it is placed, cannot be hurt, and each server tick sends two dust
 * particle plumes from a point about two blocks above its position. The constructor and every tick
 * set the same flags and zero its velocity, so it stays put. A synced boolean makes the plumes
 * denser and wider, and that boolean is saved and loaded with the entity's tag.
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

public class CloudInheritanceWitnessEntity extends PathfinderMob {
    /**
     * Synced boolean, defined as false in m_8097_, so server and client both read the same value;
     * persisted under "SpecialWitness".
     */
    private static final EntityDataAccessor<Boolean> SPECIAL =
            SynchedEntityData.m_135353_(CloudInheritanceWitnessEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Outer plume style: an RGB color plus scale 0.95, larger than the core style's 0.7.
     */
    private static final DustParticleOptions CLOUD_FLAME =
            new DustParticleOptions(new Vector3f(0.286F, 0.125F, 0.471F), 0.95F);
    private static final DustParticleOptions CLOUD_CORE =
            new DustParticleOptions(new Vector3f(0.443F, 0.196F, 0.651F), 0.7F);

    public CloudInheritanceWitnessEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // m_21557_ is set only here, while the three settings after it are re-applied each tick in
        // m_8119_ as well.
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

    /**
     * Left empty, while the other entities register their goals here, so this mob gets none.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Runs after super so the base data is defined before SPECIAL is added to it.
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
        // Clears velocity every tick so any push or knockback from the last tick does not move it.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
        // Only the server spawns particles, and ServerLevel is needed for m_8767_, which takes a
        // particle, a position, a count, three spread values and a speed.
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnCloudFlame(serverLevel);
        }
    }

    /**
     * Point is 0.2 from the centre, rotated by yaw: at yaw 0, sin 0 and cos 1 leave x unchanged
     * and add 0.2 to z; at yaw 90, x drops by 0.2 and z stays the same.
     */
    private void spawnCloudFlame(ServerLevel level) {
        boolean special = isSpecialWitness();
        double yawRad = Math.toRadians(this.m_146908_());
        double x = this.m_20185_() - Math.sin(yawRad) * 0.2D;
        double z = this.m_20189_() + Math.cos(yawRad) * 0.2D;
        double y = this.m_20186_() + 2.02D;
        // Special witnesses send 7 particles with spreads 0.09/0.12/0.09, and normal ones send 3
        // with 0.025/0.04/0.025.
        level.m_8767_(CLOUD_FLAME, x, y, z, special ? 7 : 3,
                special ? 0.09D : 0.025D, special ? 0.12D : 0.04D, special ? 0.09D : 0.025D, 0.001D);
        // Core plume sits 0.035 higher with a fixed spread; only its count changes, 3 versus 1.
        level.m_8767_(CLOUD_CORE, x, y + 0.035D, z, special ? 3 : 1,
                0.025D, 0.04D, 0.025D, 0.0005D);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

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
