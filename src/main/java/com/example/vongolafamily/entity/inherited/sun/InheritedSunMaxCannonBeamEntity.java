/*
 * Short-lived, non-colliding beam entity that spans from one point toward another. The static
 * factory measures the start-to-end vector and places the entity at the start. It turns the
 * direction into yaw and pitch, and stores the length and both angles in synced data so clients
 * receive them. On each client tick the synced angles are copied back onto the rotation fields,
 * and the server removes the entity once its lifetime ends. Save and load round-trip the same
 * three values, and a GeckoLib controller loops a single idle animation.
 */
package com.example.vongolafamily.entity.inherited.sun;

import com.example.vongolafamily.entity.ModEntities;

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
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class InheritedSunMaxCannonBeamEntity extends Entity implements IAnimatable {
    /**
     * Three synced floats carry the beam geometry from server to client. They are read through the
     * getters, and their defaults are registered in the synced-data setup below.
     */
    private static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.m_135353_(InheritedSunMaxCannonBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> BEAM_YAW = SynchedEntityData.m_135353_(InheritedSunMaxCannonBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> BEAM_PITCH = SynchedEntityData.m_135353_(InheritedSunMaxCannonBeamEntity.class, EntityDataSerializers.f_135029_);

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /** Total ticks the beam stays alive. */
    private static final int LIFETIME = 14;

    public InheritedSunMaxCannonBeamEntity(EntityType<? extends InheritedSunMaxCannonBeamEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // no block collision
    }

    /**
     * Creates a beam entity positioned at start and oriented toward end, with the
     * distance between them as its length. If the two points coincide, the beam is
     * returned without position or orientation.
     */
    public static InheritedSunMaxCannonBeamEntity create(Level level, Vec3 start, Vec3 end) {
        InheritedSunMaxCannonBeamEntity beam = new InheritedSunMaxCannonBeamEntity(ModEntities.INHERITED_SUN_MAX_CANNON_BEAM.get(), level);

        // Worked example: start (0,0,0) and end (3,4,0) give delta (3,4,0) and length 5. Yaw is
        // atan2(3,0) = 90 degrees and pitch is atan2(4,3), about 53.13 degrees.
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        // When the points nearly coincide the setters below are skipped, so the synced length
        // stays at its registered default of 12 and both angles stay at 0.
        if (length < 0.001) return beam;

        beam.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);

        // Derive yaw / pitch from the direction vector.
        float yaw = (float) Math.toDegrees(Math.atan2(delta.f_82479_, delta.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(delta.f_82480_,
                Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_)));

        beam.m_146922_(yaw);
        beam.m_146926_(pitch);
        // Previous-tick rotation is set equal to the current one so the first frame does not
        // interpolate from a zero rotation.
        beam.f_19859_ = yaw;
        beam.f_19860_ = pitch;

        // Only these synced values let clients rebuild the orientation and length, so all three
        // are written here.
        beam.f_19804_.m_135381_(LENGTH, (float) length);
        beam.f_19804_.m_135381_(BEAM_YAW, yaw);
        beam.f_19804_.m_135381_(BEAM_PITCH, pitch);

        return beam;
    }

    public float getBeamLength() {
        return this.f_19804_.m_135370_(LENGTH);
    }

    public float getBeamYaw() {
        return this.f_19804_.m_135370_(BEAM_YAW);
    }

    public float getBeamPitch() {
        return this.f_19804_.m_135370_(BEAM_PITCH);
    }

    /** Copies the synced yaw/pitch into the entity's current and previous rotation fields. */
    public void applyBeamRotation() {
        float yaw = getBeamYaw();
        float pitch = getBeamPitch();
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    @Override
    protected void m_8097_() {
        // These defaults hold until create or a loaded save overwrites them: a 12-block beam at
        // yaw 0 and pitch 0.
        this.f_19804_.m_135372_(LENGTH, 12.0F);
        this.f_19804_.m_135372_(BEAM_YAW, 0.0F);
        this.f_19804_.m_135372_(BEAM_PITCH, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients reapply the synced angles every tick, so a data update that arrives after
        // spawning still corrects the visible rotation.
        if (this.f_19853_.m_5776_()) {
            applyBeamRotation();
        }
        // Removal is server-only, and clients drop the entity when the server does. With LIFETIME
        // 14 the beam lasts about 0.7 seconds at 20 ticks per second.
        if (!this.f_19853_.m_5776_() && this.f_19797_ >= LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys read as 0, so a tag without these entries restores a zero-length,
        // zero-angle beam.
        this.f_19804_.m_135381_(LENGTH, tag.m_128457_("BeamLength"));
        this.f_19804_.m_135381_(BEAM_YAW, tag.m_128457_("BeamYaw"));
        this.f_19804_.m_135381_(BEAM_PITCH, tag.m_128457_("BeamPitch"));
        // Rotation is applied after restoring so the rotation fields match the restored angles
        // straight away.
        applyBeamRotation();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("BeamLength", getBeamLength());
        tag.m_128350_("BeamYaw", getBeamYaw());
        tag.m_128350_("BeamPitch", getBeamPitch());
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawning packet lets the client construct this mod entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // --- GeckoLib ---

    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        // The predicate always returns CONTINUE, so the idle clip loops for the entity's whole
        // life.
        event.getController().setAnimation(new AnimationBuilder()
                .loop("animation.inherited_sun_max_cannon.idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A transition length of 0 switches clips without blending.
        data.addAnimationController(new AnimationController(this, "max_cannon", 0, this::animate));
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }
}
