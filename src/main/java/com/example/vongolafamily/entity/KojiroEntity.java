/*
 * Keeps a tamed, gravity-free companion circling high above its living owner and applies a rain
 * effect to hostile creatures and other players near that owner. Every server tick it computes a
 * point on a 10-block circle around the owner and pulls itself toward that point. If the point is
 * too far away it teleports there instead. On every other tick it marks each qualifying target
 * under open sky through RainAuraEvents. A client-side controller loops a single flying animation.
 */
package com.example.vongolafamily.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

public class KojiroEntity extends TamableAnimal implements IAnimatable {
    public static final UUID RAIN_SLOW_MOVE = UUID.fromString("14e0915d-8b35-4672-9147-4f5b965d7291");
    public static final UUID RAIN_SLOW_ATTACK = UUID.fromString("a197bf61-17b5-4c17-b125-68a4ce72c11d");
    /**
     * Horizontal distance from the owner to the orbit point.
     */
    private static final double ORBIT_RADIUS = 10.0D;
    /**
     * Half-width of the search box around the owner, and also the radius of the later spherical
     * distance check on each target.
     */
    private static final double AURA_RADIUS = 10.0D;
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    public KojiroEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        // Gravity is switched off here and switched off again every tick, so the entity stays
        // airborne.
        m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 16.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22280_, 0.60D);
    }

    /**
     * No item counts as food for this entity.
     */
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    /**
     * Breeding never produces offspring.
     */
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    /**
     * No AI goals are registered, so all movement comes from the tick code below.
     */
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20242_(true);
        // Clients stop after the base tick, so orbiting and the aura run only on the server.
        if (!(f_19853_ instanceof ServerLevel serverLevel)) {
            return;
        }

        LivingEntity owner = m_21826_();
        // With no owner, a dead owner, or an owner in another level, motion is zeroed and the
        // entity hovers in place with no aura.
        if (!(owner != null && owner.m_6084_() && owner.f_19853_ == f_19853_)) {
            m_20256_(Vec3.f_82478_);
            return;
        }

        // Circle the owner high above the ground
        double angle = f_19797_ * 0.035D;
        // The angle advances 0.035 radians per tick, so one full circle takes about 180 ticks (2π
        // / 0.035 ≈ 179.5).
        double x = owner.m_20185_() + Math.cos(angle) * ORBIT_RADIUS;
        double z = owner.m_20189_() + Math.sin(angle) * ORBIT_RADIUS;
        int ground = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
        // Stays at least 20 blocks above the highest motion-blocking non-leaf block and at least 4
        // above the owner. For example, ground 64 with owner y 70 gives max(84, 74) = 84.
        double y = Math.max(ground + 20.0D, owner.m_20186_() + 4.0D);
        // Keeps the orbit 3 blocks under the level's build height limit.
        y = Math.min(y, serverLevel.m_151558_() - 3.0D);
        Vec3 desired = new Vec3(x, y, z);
        Vec3 delta = desired.m_82546_(m_20182_());
        if (delta.m_82556_() > 2500.0D) {
            // More than 50 blocks away: jump straight to the orbit point
            m_7678_(x, y, z, m_146908_(), 0.0F);
            m_20256_(Vec3.f_82478_);
        } else {
            // The entity closes 16% of the remaining gap each tick, capped at speed 1. A 5-block
            // gap gives 0.8, and a 10-block gap gives 1.6, which is normalized to 1.
            Vec3 velocity = delta.m_82490_(0.16D);
            if (velocity.m_82556_() > 1.0D) {
                velocity = velocity.m_82541_();
            }
            m_20256_(velocity);
            m_6478_(MoverType.SELF, velocity);
            // Yaw is updated only for real horizontal motion. The formula atan2(-x, z) in degrees
            // turns the heading into the game's yaw convention.
            if (velocity.m_165925_() > 1.0E-5D) {
                m_146922_((float)(Math.atan2(-velocity.f_82479_, velocity.f_82481_) * 180.0D / Math.PI));
            }
        }

        // The aura runs on even ticks only, halving the entity scan.
        if (f_19797_ % 2 == 0) {
            applyRainAura(serverLevel, owner);
        }
    }

    private void applyRainAura(ServerLevel level, LivingEntity owner) {
        AABB area = new AABB(owner.m_20183_()).m_82377_(AURA_RADIUS, 8.0D, AURA_RADIUS);
        for (LivingEntity target : level.m_45976_(LivingEntity.class, area)) {
            if (target == owner || target == this || target instanceof JiroEntity || target instanceof KojiroEntity) continue;
            // Pets whose owner UUID matches this owner are spared.
            if (target instanceof TamableAnimal pet && pet.m_21805_() != null && pet.m_21805_().equals(owner.m_20148_())) continue;
            // Only monsters and players other than the owner are affected.
            if (!(target instanceof Monster || (target instanceof Player player && player != owner))) continue;
            if (target.m_20280_(owner) > AURA_RADIUS * AURA_RADIUS) continue;
            // Only targets under open sky are hit by the rain
            BlockPos skyPos = new BlockPos(target.m_20185_(), target.m_20188_(), target.m_20189_());
            if (!level.m_45527_(skyPos)) continue;
            // The current game time is passed along, so the exposure is timestamped for later use
            // by RainAuraEvents.
            RainAuraEvents.markExposed(target, level.m_46467_());
        }
    }

    private <E extends IAnimatable> PlayState animate(AnimationEvent<E> event) {
        // The controller always plays the looping "kojiro_fly" animation, whatever the entity is
        // doing.
        event.getController().setAnimation(new AnimationBuilder().loop("kojiro_fly"));
        return PlayState.CONTINUE;
    }

    public void registerControllers(AnimationData data) {
        data.addAnimationController(new AnimationController<>(this, "controller", 0, this::animate));
    }

    public AnimationFactory getFactory() {
        return factory;
    }
}
