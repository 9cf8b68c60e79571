/*
 * Turns right-click use of a melee weapon into two modes, chosen by how long the button was held,
 * where held time is m_8105_ (72000) minus the ticks remaining. Both modes first require the
 * player's flame capability to report the Cloud type. Releasing before HOLD_THRESHOLD_TICKS
 * applies one to three random debuffs to the user on the server, behind a 320-tick cooldown. Past
 * the threshold, and with the Inherited Cloud Ring in a curio slot, m_5929_ draws a particle
 * circle, damages nearby living entities and spends Cloud Units through CloudUnitManager until
 * they run out. The ring helper and the damage helper compute the same radius, so the drawn circle
 * matches the area that is hit.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.ability.inherited.cloud.CloudUnitManager;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.client.render.CloudTonfaGeoRenderer;
import com.example.vongolafamily.item.ModItems;
import com.mojang.math.Vector3f;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;
import software.bernie.geckolib3.util.GeckoLibUtil;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Cloud melee tonfa.
 *
 * - Requires Cloud Flame to function at all.
 * - A short right click applies random restraint effects to the user, with a cooldown.
 * - Holding right click while wearing the Inherited Cloud Ring shows a purple range ring,
 *   deals whirlwind damage around the player and consumes Cloud Units.
 */
public class CloudTonfaItem extends SwordItem implements IAnimatable {

    /**
     * One GeckoLib animation factory per item instance, returned by getFactory.
     */
    private final AnimationFactory factory = GeckoLibUtil.createFactory(this);

    /**
     * At 20 ticks per second, 8 ticks is 0.4 seconds. m_5551_ and m_5929_ compare against this
     * value in the same way, so a use is handled either as a press on release or as a hold on each
     * tick, and never as both.
     */
    private static final int HOLD_THRESHOLD_TICKS = 8;

    public CloudTonfaItem(Item.Properties props) {
        // 3 and -1.8 are the bonus values passed to the SwordItem constructor together with the
        // iron tier.
        super(Tiers.IRON, 3, -1.8f, props);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // A new renderer is built on every call to getCustomRenderer rather than reused.
                return new CloudTonfaGeoRenderer();
            }
        });
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 72000 is the base for the held-tick math: m_5551_ and m_5929_ subtract the remaining
        // ticks from it, so after 10 ticks of holding the remaining value is 71990 and held is 10.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // No visible swing/charge pose.
        return UseAnim.NONE;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the main hand starts a use, and the off-hand stack is returned unchanged, so a
        // tonfa in the off hand only matters through the dual checks in the ring and damage
        // helpers.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);

        // Cloud flame gate
        if (!hasCloudFlame(player)) return InteractionResultHolder.m_19100_(stack);

        // Allow starting to hold RMB even without ring (a short press works without it).
        // We gate actual Unit-consuming behavior later.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Reads the flame type from the player's capability. A player without the capability, or with
     * a null type, counts as not Cloud, and the match ignores case, so "cloud" also passes.
     */
    private static boolean hasCloudFlame(Player player) {
        // A one-element array, because the lambda cannot assign to a local variable.
        boolean[] isCloud = {false};
        player.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent((IFlame flame) -> {
            String type = flame.getFlameType();
            isCloud[0] = (type != null && type.equalsIgnoreCase("Cloud"));
        });
        return isCloud[0];
    }

    private static boolean hasInheritedCloudRing(Player player) {
        // True when any curio slot holds the Inherited Cloud Ring item; only its presence is
        // checked.
        return CuriosApi.getCuriosHelper().findFirstCurio(player, ModItems.INHERITED_CLOUD_RING.get()).isPresent();
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Restraints and the cooldown are applied only on the server side; the method exits when
        // level.f_46443_ is set.
        if (level.f_46443_) return;

        if (!(entity instanceof ServerPlayer player)) return;

        // Cloud flame gate
        if (!hasCloudFlame(player)) return;

        // Example: a release with 71995 ticks remaining gives held 5, which is below the threshold
        // of 8, so the short-press branch runs.
        int held = m_8105_(stack) - timeLeft;

        // Ending a hold has no effect of its own; Cloud Units are spent only in m_5929_ while the
        // button is down.
        if (held >= HOLD_THRESHOLD_TICKS) {
            if (hasInheritedCloudRing(player)) return;

            // no action yet; release just stops continuous cost
            return;
        }

        // Single-press (hold < threshold): can be used without ring (still must have Cloud Flame).
        if (!player.m_36335_().m_41519_(this)) {
            // The cooldown is set only after the effects are applied, and a press during the
            // cooldown does nothing. 320 ticks is 16 seconds, longer than the 12-second effects.
            applyCloudRestraints(player);
            player.m_36335_().m_41524_(this, 320);
        }
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        super.m_5929_(level, entity, stack, remainingUseDuration);

        // Everything up to the ring check runs on both sides, but each effect below needs a
        // ServerPlayer in a ServerLevel.
        if (!(entity instanceof Player player)) return;

        // Cloud flame gate
        if (!hasCloudFlame(player)) return;

        // Example: when 72000 minus remainingUseDuration equals 20, held is even and a multiple of
        // 10, so on this tick one Unit is spent, the ring is drawn and damage is applied.
        int held = m_8105_(stack) - remainingUseDuration;
        if (held < HOLD_THRESHOLD_TICKS) return;

        // Hold-use requires ring
        if (!hasInheritedCloudRing(player)) return;

        if (entity instanceof ServerPlayer serverPlayer) {
                if (level instanceof ServerLevel serverLevel) {
                    // Require Cloud Units while holding
                    if (CloudUnitManager.getUnits(serverPlayer) <= 0) {
                        // With no Units left at the start of the tick, m_5810_ is called and
                        // nothing else runs on this tick.
                        serverPlayer.m_5810_();
                        return;
                    }

                    // Consume 1 unit every 10 ticks
                    if (held % 10 == 0) {
                        // A false result from spendUnits is treated like running out: m_5810_ is
                        // called before any ring or damage for this tick.
                        if (!CloudUnitManager.spendUnits(serverPlayer, 1)) {
                            serverPlayer.m_5810_();
                            return;
                        }
                    }

                    // Update ring effects every other tick
                    if (held % 2 == 0) {
                        spawnCloudRangeRing(serverLevel, serverPlayer);
                    }

                    if (held % 10 == 0) {
                        // Damage follows the same 10-tick rhythm as Unit spending, so each damage
                        // pulse comes after one successful spend in the same tick.
                        applyChainWhirlwindDamage(serverPlayer);
                    }

                    // Checked again after spending, so the hold ends on the same tick the last
                    // Unit is used rather than on the next one.
                    if (CloudUnitManager.getUnits(serverPlayer) <= 0) {
                        serverPlayer.m_5810_();
                    }
                }
        }
    }

    /**
     * Sends one circle of dust particles from the server. Nothing is stored, so the circle stays
     * visible only while it is redrawn every second tick.
     */
    private static void spawnCloudRangeRing(ServerLevel level, Player player) {
        // A second tonfa in the off hand widens the ring.
        // Visual: a ring on the ground around the player.
        boolean dual = player.m_21206_().m_41720_() instanceof CloudTonfaItem;
        // This must match the radius in applyChainWhirlwindDamage so that the circle shows the
        // area that takes damage.
        double radius = dual ? 4.0 : 2.5;
        double x = player.m_20185_();
        // 0.15 above the player's y, which keeps the particles just off the ground.
        double y = player.m_20186_() + 0.15;
        double z = player.m_20189_();
        // RGB 0.55, 0.30, 0.90 gives the purple tint named in the class comment, at particle scale
        // 1.0.
        DustParticleOptions cloudDust = new DustParticleOptions(new Vector3f(0.55F, 0.30F, 0.90F), 1.0F);
        // More particles on the larger circle keep the spacing similar: 2π·2.5/48 is about 0.33
        // blocks and 2π·4.0/64 is about 0.39.
        int particles = dual ? 64 : 48;
        for (int i = 0; i < particles; i++) {
            // Even angle steps around the full circle; with 48 particles each step is 7.5 degrees.
            double a = (Math.PI * 2.0) * i / particles;
            double px = x + Math.cos(a) * radius;
            double pz = z + Math.sin(a) * radius;
            // One particle per point, with all offsets and the last argument set to zero, so each
            // particle sits on the circle.
            level.m_8767_(cloudDust, px, y, pz, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Deals 2.0 damage to each living entity other than the player inside a horizontal circle of
     * the ring's radius, and pushes each entity that actually took damage.
     */
    private static void applyChainWhirlwindDamage(ServerPlayer player) {
        boolean dual = player.m_21206_().m_41720_() instanceof CloudTonfaItem;
        double radius = dual ? 4.0 : 2.5;
        float dmg = 2.0F;
        ServerLevel level = player.m_9236_();
        // The box query is only a coarse first pass; the circle test below removes its corners.
        AABB box = player.m_20191_().m_82400_(radius);

        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != player);
        for (LivingEntity t : targets) {
            double dx = t.m_20185_() - player.m_20185_();
            double dz = t.m_20189_() - player.m_20189_();
            double distSq = dx * dx + dz * dz;
            // Example with radius 2.5: a target at dx 2, dz 2 has distSq 8, which is above 6.25,
            // so it is skipped even though it lies inside the box. Height is not checked here;
            // only the box limits it.
            if (distSq > radius * radius) continue;
            // Targets whose f_19802_ is above zero are skipped for this pulse.
            if (t.f_19802_ > 0) continue;

            if (t instanceof ServerPlayer otherPlayer) {
                // Other players are hit only when m_7099_ on the attacker returns true for them.
                if (!player.m_7099_(otherPlayer)) continue;
            }

            boolean hurt = t.m_6469_(DamageSource.m_19344_(player), dmg);
            // A target whose hurt call was refused gets no knockback.
            if (!hurt) continue;

            Vec3 dir = new Vec3(dx, 0.0, dz);
            // A target directly above or below the player has no horizontal offset, so the
            // player's look direction is used instead.
            if (dir.m_82556_() < 0.0001) {
                Vec3 look = player.m_20154_();
                dir = new Vec3(look.f_82479_, 0.0, look.f_82481_);
            }
            // Looking straight up or down also gives no horizontal part; a fixed +x direction
            // keeps the normalize call away from a zero vector.
            if (dir.m_82556_() < 0.0001) dir = new Vec3(1.0, 0.0, 0.0);
            dir = dir.m_82541_();

            // Passes 0.4 and the negated unit x and z of the player-to-target offset to m_147240_.
            t.m_147240_(0.4, -dir.f_82479_, -dir.f_82481_);
        }
    }

    /**
     * Picks count distinct effects from the pool. The retry loop always ends, because count is at
     * most 3 and the pool has 7 entries.
     */
    private static void applyCloudRestraints(ServerPlayer player) {
        // 1..3 effects, random types, ~12 seconds each.
        RandomSource r = player.m_217043_();
        int count = 1 + r.m_188503_(3);
        int dur = 20 * 12;

        MobEffect[] pool = new MobEffect[]{
            MobEffects.f_19597_,  // slowness
            MobEffects.f_19599_,  // mining fatigue
            MobEffects.f_19613_,  // weakness
        MobEffects.f_216964_,  // darkness
            MobEffects.f_19610_,  // blindness
            MobEffects.f_19612_, // hunger
            MobEffects.f_19604_  // nausea
        };

        // Remembers the picks, so a repeated roll is redrawn instead of refreshing an effect that
        // was already applied.
        Set<MobEffect> applied = new java.util.HashSet<>();
        for (int i = 0; i < count; i++) {
            MobEffect eff;
            do {
                eff = pool[r.m_188503_(pool.length)];
            } while (applied.contains(eff));
            applied.add(eff);
            player.m_7292_(new MobEffectInstance(eff, dur, 0, false, true, true));
        }
    }

    @Override
    public void registerControllers(AnimationData data) {
        // A single controller with transition length 0, driven by animationPredicate.
        data.addAnimationController(new AnimationController(this, "cloud_tonfa_controller", 0, this::animationPredicate));
    }

    private <E extends IAnimatable> PlayState animationPredicate(AnimationEvent<E> event) {
        // Keeps the controller running but sets no animation.
        return PlayState.CONTINUE;
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }
}
