/*
 * A fixed marker mob that shows crimson dust particles above its head on every server tick. The
 * constructor and each tick re-apply the same flags and zero the velocity, and the overrides below
 * refuse damage, ignore collisions, never despawn and stay silent, so the marker keeps its placed
 * position. A synced SPECIAL flag, saved under the SpecialWitness tag, makes the particles denser
 * and adds a glow at the right eye.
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

public class StormInheritanceWitnessEntity extends PathfinderMob {
    /**
     * Synced so both sides see the same value; changed only through setSpecialWitness and restored
     * from the SpecialWitness tag on load.
     */
    private static final EntityDataAccessor<Boolean> SPECIAL =
            SynchedEntityData.m_135353_(StormInheritanceWitnessEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Two dust colours: a darker flame at size 0.9 and a brighter core at size 0.72.
     */
    private static final DustParticleOptions STORM_FLAME = new DustParticleOptions(new Vector3f(0.85F, 0.04F, 0.08F), 0.9F);
    private static final DustParticleOptions STORM_CORE = new DustParticleOptions(new Vector3f(1.0F, 0.18F, 0.08F), 0.72F);

    public StormInheritanceWitnessEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Besides 20.0 for the first attribute, the other two are set to 0.0.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        // A witness is a fixed marker with no AI goals.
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
        // Re-applied after super on every tick, so any velocity or flag change from the base tick
        // is undone again.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
        // Particles are spawned from the server level only; client ticks skip this.
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnStormFlame(serverLevel);
        }
    }

    private void spawnStormFlame(ServerLevel level) {
        // Crimson flame particles slightly in front of and above the witness.
        double yaw = Math.toRadians(this.m_146908_());
        double forward = 0.20D;
        // The point sits 0.20 blocks forward along the yaw: at yaw 0, x is unchanged and z grows
        // by 0.20.
        double x = this.m_20185_() - Math.sin(yaw) * forward;
        double z = this.m_20189_() + Math.cos(yaw) * forward;
        double y = this.m_20186_() + 2.02D;
        boolean special = this.isSpecialWitness();
        // Special: 6 flame and 3 core particles with wider spread; normal: 2 and 1.
        level.m_8767_(STORM_FLAME, x, y, z, special ? 6 : 2, special ? 0.075D : 0.022D,
                special ? 0.110D : 0.040D, special ? 0.075D : 0.022D, 0.001D);
        level.m_8767_(STORM_CORE, x, y + 0.03D, z, special ? 3 : 1, special ? 0.030D : 0.012D,
                special ? 0.050D : 0.025D, special ? 0.030D : 0.012D, 0.0005D);
        // The extra particle appears every 2nd tick for a special witness and every 4th otherwise.
        if (this.f_19797_ % (special ? 2 : 4) == 0) {
            level.m_8767_(ParticleTypes.f_123744_, x, y, z, special ? 3 : 1, special ? 0.12D : 0.05D,
                    special ? 0.16D : 0.07D, special ? 0.12D : 0.05D, 0.015D);
        }
        if (special) {
            // Special witnesses also show a crimson glow at the right eye.
            double eyeY = this.m_20186_() + 1.72D;
            double faceForward = 0.31D;
            double faceX = this.m_20185_() - Math.sin(yaw) * faceForward;
            double faceZ = this.m_20189_() + Math.cos(yaw) * faceForward;
            double sideX = Math.cos(yaw);
            double sideZ = Math.sin(yaw);
            double eyeSpacing = 0.105D;
            double rightEyeX = faceX - sideX * eyeSpacing;
            double rightEyeZ = faceZ - sideZ * eyeSpacing;
            level.m_8767_(STORM_CORE, rightEyeX, eyeY, rightEyeZ, 1, 0.012D, 0.012D, 0.012D, 0.0005D);
            // Every third tick adds two flame particles on top of the core at the eye.
            if (this.f_19797_ % 3 == 0) {
                level.m_8767_(STORM_FLAME, rightEyeX, eyeY, rightEyeZ, 2, 0.025D, 0.025D, 0.025D, 0.002D);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage call reports failure, so the marker cannot be hurt or killed this way.
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
        // Do not react to collisions or become a marker that can be pushed away.
    }

    @Override
    protected void m_6138_() {
        // Keep witness positions exact; they are markers, not physics objects.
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
        // Written after super's data so the flag survives saving; the Sun witness uses the same
        // key.
        tag.m_128379_("SpecialWitness", this.isSpecialWitness());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reapplied through setSpecialWitness so the loaded value is also synced to clients.
        this.setSpecialWitness(tag.m_128471_("SpecialWitness"));
    }
}
