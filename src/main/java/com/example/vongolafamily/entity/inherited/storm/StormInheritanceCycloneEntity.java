/*
 * Keeps an animated cyclone in place and counts its age. Each tick it zeroes its motion, sets
 * f_19794_ again and increments lifeTicks. The animation predicate plays the one-shot form
 * animation while lifeTicks is below FORM_TICKS and the looping active animation after that.
 * lifeTicks is saved and loaded, so a reloaded cyclone resumes in the phase it reached. Every
 * overridden boolean query returns a constant.
 */
package com.example.vongolafamily.entity.inherited.storm;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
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

public class StormInheritanceCycloneEntity extends Entity implements IAnimatable {

    /**
     * Length of the form phase in ticks; the animation switches phase once lifeTicks reaches this
     * value.
     */
    private static final int FORM_TICKS = 36;

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    private int lifeTicks = 0;

    public StormInheritanceCycloneEntity(EntityType<? extends StormInheritanceCycloneEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Motion is cleared every tick, so the cyclone stays where it was placed.
        this.m_20334_(0.0D, 0.0D, 0.0D);
        this.f_19794_ = true;
        // Counted on both sides. The animation predicate reads whichever side's count it runs
        // with.
        lifeTicks++;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public boolean m_7313_(Entity source) {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        AnimationController<E> controller = event.getController();

        // At lifeTicks 35 the form animation is still selected; from 36 on the active loop is
        // selected on every call.
        if (lifeTicks < FORM_TICKS) {
            controller.setAnimation(
                    new AnimationBuilder().addAnimation("animation.storm_cyclone.form", ILoopType.EDefaultLoopTypes.PLAY_ONCE)
            );
            return PlayState.CONTINUE;
        }

        controller.setAnimation(
                new AnimationBuilder().addAnimation("animation.storm_cyclone.active", ILoopType.EDefaultLoopTypes.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(
                new AnimationController<>(this, "storm_cyclone_controller", 0, this::animationPredicate)
        );
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        // A missing key reads as 0, which restarts the form phase.
        lifeTicks = tag.m_128451_("LifeTicks");
    }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        tag.m_128405_("LifeTicks", lifeTicks);
    }

    @Override
    public Packet<?> m_5654_() {
        // Forge's spawning packet lets the client construct this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
