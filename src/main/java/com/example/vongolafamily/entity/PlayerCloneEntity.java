package com.example.vongolafamily.entity;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A decoy that looks like its owner: PlayerCloneRenderer draws the owner's skin from the synced
 * UUID and name, and the equipment slots hold copies of the owner's kit. It has no goals and is
 * discarded on the server once it reaches its max life.
 */
public class PlayerCloneEntity extends PathfinderMob {
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.m_135353_(PlayerCloneEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<String> OWNER_NAME =
            SynchedEntityData.m_135353_(PlayerCloneEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Set by the spawner (MistSixPathsHandler gives 600, ReflectiveRainCloneEntity 80 from its own
     * constructor). 0 or less means the clone never expires on its own.
     */
    private int maxLifeTicks;

    public PlayerCloneEntity(EntityType<? extends PlayerCloneEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The same base values REFLECTIVE_RAIN_CLONE is given, on top of the common mob set.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.10D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected void m_8099_() {
        // No goals: the clone only stands where it is put.
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(OWNER_NAME, "");
    }

    public void setOwnerProfile(UUID ownerId, String ownerName) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(ownerId));
        this.f_19804_.m_135381_(OWNER_NAME, ownerName == null ? "" : ownerName);
    }

    @Nullable
    public UUID getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    public String getOwnerName() {
        return this.f_19804_.m_135370_(OWNER_NAME);
    }

    public void setMaxLifeTicks(int ticks) {
        this.maxLifeTicks = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // f_19797_ is the entity's age in ticks; only the server removes the clone.
        if (!this.f_19853_.f_46443_ && this.maxLifeTicks > 0 && this.f_19797_ >= this.maxLifeTicks) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // The equipment is a copy of the owner's kit, so a killed clone drops none of it.
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        UUID ownerId = getOwnerUUID();
        if (ownerId != null) {
            tag.m_128362_("OwnerUUID", ownerId);
        }
        tag.m_128359_("OwnerName", getOwnerName());
        tag.m_128405_("MaxLifeTicks", this.maxLifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Through the setter, so the loaded owner also reaches the synced values the renderer reads.
        setOwnerProfile(tag.m_128403_("OwnerUUID") ? tag.m_128342_("OwnerUUID") : null, tag.m_128461_("OwnerName"));
        if (tag.m_128441_("MaxLifeTicks")) {
            this.maxLifeTicks = tag.m_128451_("MaxLifeTicks");
        }
    }
}
