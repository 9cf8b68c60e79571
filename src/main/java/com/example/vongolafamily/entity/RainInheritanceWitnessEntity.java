/*
 * A motionless, silent mob that shows a blue flame above its head by spawning particles on every
 * server tick. A synced SPECIAL flag switches the flame between a sparse effect and a denser one
 * with extra layers. The constructor sets several flags, and the tick reapplies them after super,
 * so they hold even if the superclass changes them. The flag is written to saved data under
 * "SpecialWitness" and read back on load. No goals are registered, and the damage override returns
 * false.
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

public class RainInheritanceWitnessEntity extends PathfinderMob {
    /**
     * Synced boolean that is registered with a default of false in m_8097_. It is read by the
     * particle code, so the dense flame appears wherever the flag is true.
     */
    private static final EntityDataAccessor<Boolean> SPECIAL = SynchedEntityData.m_135353_(RainInheritanceWitnessEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Dust colours as RGB fractions: a deep blue outer flame at scale 0.85 and a paler core at
     * scale 0.65.
     */
    private static final DustParticleOptions RAIN_FLAME = new DustParticleOptions(new Vector3f(0.10F, 0.48F, 1.0F), 0.85F);
    private static final DustParticleOptions RAIN_CORE = new DustParticleOptions(new Vector3f(0.65F, 0.90F, 1.0F), 0.65F);

    public RainInheritanceWitnessEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        m_21557_(true);
        m_20242_(true);
        m_20331_(true);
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
        // Runs after super.m_8119_() so the zero motion and the flags reapplied here are the last
        // values set each tick.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        m_20242_(true);
        m_20331_(true);
        this.f_19794_ = true;

        // Particles are sent only when the level is a ServerLevel and its f_46443_ flag is false.
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnRainFlame(serverLevel);
        }
    }

    private void spawnRainFlame(ServerLevel level) {
        // Offsets the flame 0.20 along the direction (-sin, cos) of the angle. At angle 0, x is
        // unchanged and z gains 0.20; at angle 90, x loses 0.20 and z is unchanged. The flame sits
        // 2.02 above the entity's y.
        double rad = Math.toRadians(this.m_146908_());
        double horizontalOffset = 0.20D;
        double x = this.m_20185_() - Math.sin(rad) * horizontalOffset;
        double z = this.m_20189_() + Math.cos(rad) * horizontalOffset;
        double y = this.m_20186_() + 2.02D;
        boolean special = isSpecialWitness();
        // A special witness spawns 5 flame particles with spreads of 0.07/0.10/0.07; a normal one
        // spawns 2 with spreads of 0.02/0.035/0.02.
        level.m_8767_(RAIN_FLAME, x, y, z, special ? 5 : 2, special ? 0.07D : 0.02D, special ? 0.10D : 0.035D, special ? 0.07D : 0.02D, 0.001D);
        level.m_8767_(RAIN_CORE, x, y + 0.03D, z, special ? 2 : 1, special ? 0.025D : 0.012D, special ? 0.045D : 0.025D, special ? 0.025D : 0.012D, 0.0005D);
        // Throttled by f_19797_. A special witness sends 4 particles on every second value; a
        // normal one sends 1 on every fourth value.
        if (this.f_19797_ % (special ? 2 : 4) == 0) {
            level.m_8767_(ParticleTypes.f_123769_, x, y, z, special ? 4 : 1, special ? 0.16D : 0.07D, special ? 0.18D : 0.07D, special ? 0.16D : 0.07D, special ? 0.035D : 0.025D);
        }
        // Two extra layers appear only for special witnesses: one 0.05 above the flame on every
        // second value of f_19797_, and one 0.22 above it on every fourth.
        if (special) {
            if (this.f_19797_ % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123810_, x, y + 0.05D, z, 2, 0.10D, 0.16D, 0.10D, 0.015D);
            }
            if (this.f_19797_ % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123769_, x, y + 0.22D, z, 2, 0.08D, 0.12D, 0.08D, 0.025D);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false for every damage source and amount.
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
        // Saves the synced flag under "SpecialWitness" so that m_7378_ can restore it with the
        // same key.
        tag.m_128379_("SpecialWitness", isSpecialWitness());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setSpecialWitness(tag.m_128471_("SpecialWitness"));
    }
}
