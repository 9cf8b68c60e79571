/*
 * A fixed marker mob that shows yellow dust particles above its head on every server tick. The
 * constructor and each tick re-apply the same flags and zero the velocity, and the overrides below
 * refuse damage, ignore collisions, never despawn and stay silent, so the marker keeps its placed
 * position. A synced SPECIAL flag, saved under the SpecialWitness tag, makes the flame denser and
 * adds a random sparkle every fifth tick.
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

public class SunInheritanceWitnessEntity extends PathfinderMob {
    /**
     * Synced so both sides see the same value; changed only through setSpecialWitness and restored
     * from the SpecialWitness tag on load.
     */
    private static final EntityDataAccessor<Boolean> SPECIAL =
            SynchedEntityData.m_135353_(SunInheritanceWitnessEntity.class, EntityDataSerializers.f_135035_);
    /**
     * A warm yellow flame dust at size 0.95 and a paler core at size 0.70.
     */
    private static final DustParticleOptions SUN_FLAME = new DustParticleOptions(new Vector3f(1.0F, 0.91F, 0.16F), 0.95F);
    private static final DustParticleOptions SUN_CORE = new DustParticleOptions(new Vector3f(1.0F, 0.98F, 0.60F), 0.70F);

    public SunInheritanceWitnessEntity(EntityType<? extends PathfinderMob> type, Level level) {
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
            spawnSunFlame(serverLevel);
        }
    }

    private void spawnSunFlame(ServerLevel level) {
        boolean special = this.isSpecialWitness();
        double yaw = Math.toRadians(this.m_146908_());
        // The point sits 0.20 blocks forward along the yaw: at yaw 0, x is unchanged and z grows
        // by 0.20.
        double x = this.m_20185_() - Math.sin(yaw) * 0.20D;
        double z = this.m_20189_() + Math.cos(yaw) * 0.20D;
        double y = this.m_20186_() + 2.02D;

        // Yellow flame particles slightly in front of and above the witness.
        level.m_8767_(SUN_FLAME, x, y, z, special ? 7 : 3, special ? 0.090D : 0.025D,
                special ? 0.120D : 0.040D, special ? 0.090D : 0.025D, 0.001D);
        // The core keeps a fixed spread; only its count changes, 3 when special and 1 otherwise.
        level.m_8767_(SUN_CORE, x, y + 0.035D, z, special ? 3 : 1, 0.025D, 0.040D, 0.025D, 0.0005D);
        // Only special witnesses sparkle, once every 5 ticks.
        if (special && this.f_19797_ % 5 == 0) {
            // Each coordinate comes from its own m_188500_ call; if each returns 0.5, the sparkle
            // sits centred horizontally and 0.15 + 0.5 × 1.70 = 1.0 blocks up.
            double sparkleX = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 0.95D;
            double sparkleY = this.m_20186_() + 0.15D + this.f_19796_.m_188500_() * 1.70D;
            double sparkleZ = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 0.95D;
            level.m_8767_(ParticleTypes.f_123810_, sparkleX, sparkleY, sparkleZ, 1, 0.0D, 0.0D, 0.0D, 0.002D);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Witnesses ignore all damage.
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
        // Witnesses never despawn.
        return false;
    }

    @Override
    public boolean m_20067_() {
        // Witnesses make no sounds.
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written after super's data so the flag survives saving; the Storm witness uses the same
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
