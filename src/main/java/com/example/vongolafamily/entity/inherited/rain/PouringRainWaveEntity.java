/*
 * A short-lived ring entity with no synced data and no saved state. It never moves itself; where
 * f_46443_ is false, m_8119_ calls m_146870_ once f_19797_ reaches 25. Beyond that, a GeckoLib
 * controller plays the expand clip once, and m_5654_ builds its packet through
 * NetworkHooks.getEntitySpawningPacket.
 */
package com.example.vongolafamily.entity.inherited.rain;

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

public class PouringRainWaveEntity extends Entity implements IAnimatable {
    /**
     * 25 ticks, compared with f_19797_ in m_8119_. The entity's lifetime is set by this number,
     * not by the length of the clip.
     */
    private static final int LIFETIME_TICKS = 25;
    private static final String ANIMATION_NAME = "animation.water_ring.expand";

    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public PouringRainWaveEntity(EntityType<? extends PouringRainWaveEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only where f_46443_ is false is m_146870_ called, on the first tick where f_19797_ is 25
        // or more.
        if (!this.f_19853_.f_46443_ && this.f_19797_ >= LIFETIME_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        // The predicate sets the same play-once clip on every call and returns CONTINUE, so the
        // controller never switches clips.
        event.getController().setAnimation(new AnimationBuilder()
                .addAnimation(ANIMATION_NAME, ILoopType.EDefaultLoopTypes.PLAY_ONCE));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "wave_controller", 0, this::animationPredicate));
    }

    @Override
    public AnimationFactory getFactory() {
        return this.factory;
    }
}
