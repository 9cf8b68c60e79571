/*
 * Represents a short-lived beam from a start point along a unit direction for a given length. The
 * length and direction live in synced entity data so clients receive them. configureBeam sets them
 * together and turns the entity to face the beam. The entity has no physics or gravity, plays a
 * looping fire animation and removes itself on the server after eight ticks. The same values are
 * written to saved data and restored from it.
 */
package com.example.vongolafamily.entity.inherited.storm;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class InheritedLightningStormRailBeamEntity extends Entity implements IAnimatable {

    /**
     * Age in ticks at which the server removes the beam, about 0.4 seconds at 20 ticks per second.
     */
    private static final int MAX_LIFETIME_TICKS = 8;

    /**
     * Beam length and the three direction components are floats synced to clients. configureBeam
     * keeps the direction normalized, and it is normalized again on read.
     */
    private static final EntityDataAccessor<Float> BEAM_LENGTH =
            SynchedEntityData.m_135353_(InheritedLightningStormRailBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_X =
            SynchedEntityData.m_135353_(InheritedLightningStormRailBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Y =
            SynchedEntityData.m_135353_(InheritedLightningStormRailBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Z =
            SynchedEntityData.m_135353_(InheritedLightningStormRailBeamEntity.class, EntityDataSerializers.f_135029_);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public InheritedLightningStormRailBeamEntity(EntityType<? extends InheritedLightningStormRailBeamEntity> type, Level level) {
        super(type, level);
        // No physics or gravity, so the beam stays where configureBeam placed it.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        // Defaults until configured: 25 blocks long, pointing along +Z.
        this.f_19804_.m_135372_(BEAM_LENGTH, 25.0F);
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Y, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
    }

    /**
     * Places and aims the beam. A near-zero direction becomes +Z, and the length is clamped to at
     * least 0.1, so a length of 0 or -5 is stored as 0.1.
     */
    public void configureBeam(Vec3 start, Vec3 direction, float length) {
        Vec3 normalized = direction.m_82556_() > 1.0E-6D ? direction.m_82541_() : new Vec3(0.0D, 0.0D, 1.0D);
        this.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        this.f_19804_.m_135381_(BEAM_LENGTH, Math.max(0.1F, length));
        this.f_19804_.m_135381_(DIRECTION_X, (float) normalized.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Y, (float) normalized.f_82480_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) normalized.f_82481_);
        this.updateRotationFromDirection(normalized);
    }

    public float getBeamLength() {
        return this.f_19804_.m_135370_(BEAM_LENGTH);
    }

    /**
     * Rebuilds the vector from the three floats and normalizes it again, because float storage can
     * drift from unit length; an all-zero vector reads as +Z.
     */
    public Vec3 getBeamDirection() {
        Vec3 direction = new Vec3(
                this.f_19804_.m_135370_(DIRECTION_X),
                this.f_19804_.m_135370_(DIRECTION_Y),
                this.f_19804_.m_135370_(DIRECTION_Z)
        );
        if (direction.m_82556_() <= 1.0E-6D) {
            return new Vec3(0.0D, 0.0D, 1.0D);
        }
        return direction.m_82541_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server removes the beam; clients follow that removal.
        if (!this.f_19853_.f_46443_ && this.f_19797_ >= MAX_LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * Yaw is atan2(x, z) and pitch is atan2(y, horizontal length), in degrees, so +Z gives 0 and 0
     * and (0, 1, 0) gives pitch 90. The previous-tick angles are set too, so the first render does
     * not turn from an old heading.
     */
    private void updateRotationFromDirection(Vec3 direction) {
        if (direction.m_82556_() <= 1.0E-6D) {
            return;
        }
        Vec3 normalized = direction.m_82541_();
        float yaw = (float) (Math.atan2(normalized.f_82479_, normalized.f_82481_) * (180.0D / Math.PI));
        float pitch = (float) (Math.atan2(normalized.f_82480_, Math.hypot(normalized.f_82479_, normalized.f_82481_)) * (180.0D / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        event.getController().setAnimation(
                new AnimationBuilder().addAnimation("animation.arc_beam.fire", ILoopType.EDefaultLoopTypes.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "rail_beam_controller", 0.0F, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }

    @Override
    protected void m_7378_(CompoundTag nbt) {
        // Each value is replaced only when its key exists, so a tag without them keeps the current
        // values. Y and Z are read whenever DirectionX exists, and a missing one reads as 0. The
        // rotation is then recomputed from the loaded direction.
        if (nbt.m_128441_("BeamLength")) {
            this.f_19804_.m_135381_(BEAM_LENGTH, nbt.m_128457_("BeamLength"));
        }
        if (nbt.m_128441_("DirectionX")) {
            this.f_19804_.m_135381_(DIRECTION_X, nbt.m_128457_("DirectionX"));
            this.f_19804_.m_135381_(DIRECTION_Y, nbt.m_128457_("DirectionY"));
            this.f_19804_.m_135381_(DIRECTION_Z, nbt.m_128457_("DirectionZ"));
            this.updateRotationFromDirection(this.getBeamDirection());
        }
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        // Writes the normalized direction, so a loaded beam gets a unit vector even if the synced
        // floats had drifted.
        nbt.m_128350_("BeamLength", this.getBeamLength());
        Vec3 direction = this.getBeamDirection();
        nbt.m_128350_("DirectionX", (float) direction.f_82479_);
        nbt.m_128350_("DirectionY", (float) direction.f_82480_);
        nbt.m_128350_("DirectionZ", (float) direction.f_82481_);
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawn packet lets the client create this mod-registered entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
