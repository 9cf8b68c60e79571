/*
 * A short-lived decoy that circles a marked target, or its owner once that target is gone. It
 * calls m_146870_ on itself after 300 updates, or when its owner or the MukurowlEntity that
 * spawned it no longer resolves. MukurowlEntity.summonDecoys sets its owner, distracted target and
 * source owl, and MukurowlEntity.redirectThreats then points nearby monsters at it. Its state
 * lives in lifetime, distractedTarget and sourceOwl, which are saved and read back under the
 * IllusionAge, IllusionTarget and SourceOwl keys.
 */
package com.example.vongolafamily.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

/**
 * Held as a pet through the owner id from m_21805_, but it never breeds or takes food, and all of
 * its motion comes from m_8119_.
 */
public class MukurowlDecoyEntity extends TamableAnimal implements IAnimatable {
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);
    /**
     * Resolved again on every update, so a null, unloaded or dead target makes the decoy circle
     * the owner instead.
     */
    private UUID distractedTarget;
    /**
     * Id of the MukurowlEntity that spawned this decoy. The owl matches on it in redirectThreats
     * and on removal, and the decoy ends itself once the id stops resolving to a live owl.
     */
    private UUID sourceOwl;
    /**
     * Counted only where f_46443_ is false, and saved as IllusionAge so that a reload does not
     * reset the 300-update limit.
     */
    private int lifetime;

    public MukurowlDecoyEntity(EntityType<? extends TamableAnimal> type, Level world) {
        super(type, world);
        this.m_20242_(true);
    }

    /**
     * The f_22279_ and f_22280_ values match MukurowlEntity, while f_22276_ is only 1.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22280_, 0.55D);
    }

    public void setDistractedTarget(UUID uuid) {
        this.distractedTarget = uuid;
    }

    public void setSourceOwl(UUID uuid) {
        this.sourceOwl = uuid;
    }

    public UUID getSourceOwl() {
        return sourceOwl;
    }

    /**
     * No goals are added; m_8119_ steers the decoy directly.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel world, AgeableMob mate) {
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);
        // Everything below runs only when f_46443_ is false, and the ServerLevel casts further
        // down depend on that.
        if (this.f_19853_.f_46443_) {
            return;
        }

        lifetime++;
        // The age check runs before the owner lookups, so a decoy reaching 300 is discarded even
        // if everything it depends on still exists; a null owner id ends it as well.
        if (lifetime >= 300 || this.m_21805_() == null) {
            this.m_146870_();
            return;
        }
        LivingEntity owner = this.m_21826_();
        // The source owl is looked up by id each update and counts only while it is a live
        // MukurowlEntity.
        Entity ownerOwl = sourceOwl == null ? null : ((ServerLevel) this.f_19853_).m_8791_(sourceOwl);
        if (owner == null || !owner.m_6084_() || !(ownerOwl instanceof MukurowlEntity) || !ownerOwl.m_6084_()) {
            this.m_146870_();
            return;
        }

        Entity target = distractedTarget == null ? null : ((ServerLevel) this.f_19853_).m_8791_(distractedTarget);
        Vec3 center = target != null && target.m_6084_() ? target.m_20182_() : owner.m_20182_();
        // The phase advances 0.13 radians per f_19797_ count, and the m_19879_() * 1.7 offset
        // places different decoys at different points on the same ring.
        double angle = this.f_19797_ * 0.13 + this.m_19879_() * 1.7;
        // The ring has radius 2.4 and sits 0.55 above the center, with a ±0.12 bob; for example,
        // angle 0 gives an offset of (2.4, 0.55, 0).
        Vec3 targetPos = center.m_82520_(Math.cos(angle) * 2.4, 0.55 + Math.sin(angle * 0.6) * 0.12, Math.sin(angle) * 2.4);
        // Each update covers 15% of the remaining gap; a 5-block gap gives a step of 0.75, which
        // the cap below cuts to 0.45.
        Vec3 delta = targetPos.m_82546_(this.m_20182_()).m_82490_(0.15);
        if (delta.m_82556_() > 0.45D * 0.45D) {
            delta = delta.m_82541_().m_82490_(0.45D);
        }
        this.m_20256_(delta);
        this.m_6478_(MoverType.SELF, delta);
        // Yaw changes only when there is horizontal motion: atan2(-x, z) gives 0 degrees for
        // motion along +z and -90 degrees for motion along +x.
        if (delta.m_165925_() > 1.0E-5D) {
            this.m_146922_((float)Math.toDegrees(Math.atan2(-delta.f_82479_, delta.f_82481_)));
        }
        this.f_19789_ = 0.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Where f_46443_ is true the hit is reported as taken and nothing changes. Otherwise
        // f_19317_, or any source that m_6673_ does not reject, discards the decoy, so a single
        // hit of any amount ends it.
        if (this.f_19853_.f_46443_) return true;
        if (source == DamageSource.f_19317_) {
            this.m_146870_();
            return true;
        }
        if (this.m_6673_(source)) return false;
        this.m_146870_();
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("IllusionAge", lifetime);
        // Each id is written only when set, and m_7378_ reads each one only if its key is present,
        // so an absent id stays null after loading.
        if (distractedTarget != null) tag.m_128362_("IllusionTarget", distractedTarget);
        if (sourceOwl != null) tag.m_128362_("SourceOwl", sourceOwl);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        lifetime = tag.m_128451_("IllusionAge");
        if (tag.m_128403_("IllusionTarget")) distractedTarget = tag.m_128342_("IllusionTarget");
        if (tag.m_128403_("SourceOwl")) sourceOwl = tag.m_128342_("SourceOwl");
    }

    /**
     * The decoy always loops the owl's hover clip.
     */
    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        event.getController().setAnimation(new AnimationBuilder()
                .addAnimation("animation.mukurowl.hover", ILoopType.EDefaultLoopTypes.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController(this, "mukurowl_decoy_controller", 2, this::animate));
    }

    @Override
    public AnimationFactory getFactory() { return factory; }
}
