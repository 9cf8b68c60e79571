/*
 * Defines a motionless, invulnerable, silent witness figure that emits green-tinted lightning
 * flame particles just above its head every server tick. A synced "special" flag raises particle
 * counts and spread and adds extra particle bursts. The flag is saved to and loaded from NBT under
 * "SpecialWitness". Overrides disable AI, gravity, physics, pushing and despawning, so the figure
 * stays exactly where it was placed.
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

public class LightningInheritanceWitnessEntity extends PathfinderMob {
    /**
     * Registered as synced entity data so clients see the special state; it defaults to false.
     */
    private static final EntityDataAccessor<Boolean> SPECIAL =
            SynchedEntityData.m_135353_(LightningInheritanceWitnessEntity.class, EntityDataSerializers.f_135035_);
    private static final DustParticleOptions LIGHTNING_FLAME =
            new DustParticleOptions(new Vector3f(0.45F, 1.0F, 0.15F), 0.85F);
    private static final DustParticleOptions LIGHTNING_CORE =
            new DustParticleOptions(new Vector3f(0.85F, 1.0F, 0.75F), 0.65F);

    public LightningInheritanceWitnessEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Movement speed and follow range are 0, so the figure cannot move even if pathing were
        // attempted.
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
        // Motion and the no-gravity, invulnerable and no-physics flags are reapplied every tick,
        // which cancels anything that changed them since construction.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.m_20242_(true);
        this.m_20331_(true);
        this.f_19794_ = true;
        // Particles are sent from the server only, through the server level's broadcast.
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnLightningFlame(serverLevel);
        }
    }

    private void spawnLightningFlame(ServerLevel level) {
        double yaw = Math.toRadians(this.m_146908_());
        double forward = 0.2D;
        // The flame sits 0.2 blocks ahead along the facing yaw. At yaw 0 this gives x unchanged
        // and z + 0.2, at 2.02 blocks above the feet.
        double x = this.m_20185_() - Math.sin(yaw) * forward;
        double z = this.m_20189_() + Math.cos(yaw) * forward;
        double y = this.m_20186_() + 2.02D;
        boolean special = isSpecialWitness();
        // Normal witnesses send 2 flame and 1 core dust particle per tick. Special witnesses send
        // 5 and 2 with wider spread.
        level.m_8767_(LIGHTNING_FLAME, x, y, z, special ? 5 : 2, special ? 0.07D : 0.02D, special ? 0.10D : 0.035D, special ? 0.07D : 0.02D, 0.001D);
        level.m_8767_(LIGHTNING_CORE, x, y + 0.03D, z, special ? 2 : 1, special ? 0.025D : 0.012D, special ? 0.045D : 0.025D, special ? 0.025D : 0.012D, 0.0005D);
        // The extra particle burst fires every 4th tick normally and every 2nd tick when special.
        if (this.f_19797_ % (special ? 2 : 4) == 0) {
            level.m_8767_(ParticleTypes.f_175830_, x, y, z, special ? 4 : 1, special ? 0.16D : 0.07D, special ? 0.18D : 0.07D, special ? 0.16D : 0.07D, special ? 0.035D : 0.025D);
        }
        // Special witnesses also emit two additional particle kinds, on every 2nd and every 4th
        // tick.
        if (special) {
            if (this.f_19797_ % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123810_, x, y + 0.05D, z, 2, 0.10D, 0.16D, 0.10D, 0.015D);
            }
            if (this.f_19797_ % 4 == 0) {
                level.m_8767_(ParticleTypes.f_175830_, x, y + 0.22D, z, 2, 0.08D, 0.12D, 0.08D, 0.025D);
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage attempt is rejected.
        return false;
    }

    /**
     * Not pushable, and it pushes nothing itself.
     */
    public boolean m_6094_() {
        return false;
    }

    protected void m_7324_(Entity entity) {
    }

    protected void m_6138_() {
    }

    /**
     * Never despawns, however far the nearest player is.
     */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Always reports itself as silent.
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
        // A missing key reads as false, so older saves load as normal witnesses.
        setSpecialWitness(tag.m_128471_("SpecialWitness"));
    }
}
