package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.inherited.rain.InheritedAxleRainAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedClashingSwallowAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedEarlySummerRainAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedLastingRainAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedPouringRainAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedRainStance;
import com.example.vongolafamily.ability.inherited.rain.InheritedRainStanceManager;
import com.example.vongolafamily.ability.inherited.rain.InheritedReflectiveRainAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedRollingRainAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedSprayingRainAbility;
import com.example.vongolafamily.ability.inherited.rain.InheritedSwallowsBeakAbility;
import com.example.vongolafamily.ability.inherited.sun.InheritedSunCells;
import com.example.vongolafamily.ability.inherited.sun.InheritedSunMaxStraight;
import com.example.vongolafamily.ability.inherited.sun.InheritedSunMaximumBreak;
import com.example.vongolafamily.ability.inherited.sun.InheritedSunshineCounter;
import com.example.vongolafamily.ability.lightning.LightningRingAbilities;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.ThrownShigureSwordEntity;
import com.example.vongolafamily.entity.inherited.sun.InheritedSunMaxCannonBeamEntity;
import com.example.vongolafamily.events.MareRingEvents;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.networking.packet.SyncCellDataS2CPacket;
import com.example.vongolafamily.networking.packet.TransformBambooToShigurePacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The ring key's cast request. The same index means a different move for each flame and ring, so
 * the server branches on its own flame type and the equipped ring first, then on the index.
 */
public class TriggerRingAbilityPacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    private final int index;
    private final boolean shift;

    public TriggerRingAbilityPacket(int index, boolean shift) {
        this.index = index;
        this.shift = shift;
    }

    public static void encode(TriggerRingAbilityPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.index);
        buf.writeBoolean(msg.shift);
    }

    public static TriggerRingAbilityPacket decode(FriendlyByteBuf buf) {
        return new TriggerRingAbilityPacket(buf.readInt(), buf.readBoolean());
    }

    /**
     * The freeze holds while the world time is at or before the stored end, as in the other ring
     * packets.
     */
    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    private static boolean wears(ServerPlayer sp, Item item) {
        return CuriosApi.getCuriosHelper().findFirstCurio(sp, stack -> stack.m_150930_(item)).isPresent();
    }

    private static boolean isLightning(String type) {
        return "Lightning".equalsIgnoreCase(type) || "Thunder".equalsIgnoreCase(type);
    }

    /**
     * The Mare ring that belongs to the flame type, or null for a flame without one.
     */
    private static Item mareRingFor(String type) {
        if ("Storm".equalsIgnoreCase(type)) return ModItems.MARE_RING_STORM.get();
        if ("Sun".equalsIgnoreCase(type)) return ModItems.MARE_RING_SUN.get();
        if ("Rain".equalsIgnoreCase(type)) return ModItems.MARE_RING_RAIN.get();
        if ("Cloud".equalsIgnoreCase(type)) return ModItems.MARE_RING_CLOUD.get();
        if ("Mist".equalsIgnoreCase(type)) return ModItems.MARE_RING_MIST.get();
        if ("Sky".equalsIgnoreCase(type)) return ModItems.MARE_RING_SKY.get();
        if (isLightning(type)) return ModItems.MARE_RING_LIGHTNING.get();
        return null;
    }

    public static void handle(TriggerRingAbilityPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            if (isFrozen(sp)) {
                sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                return;
            }
            sp.getCapability(FlameCapability.FLAME_CAPABILITY).ifPresent(flame ->
                    dispatch(sp, flame, msg.index, msg.shift));
        });
        ctx.setPacketHandled(true);
    }

    private static void dispatch(ServerPlayer sp, IFlame flame, int index, boolean shift) {
        String type = flame.getFlameType();
        if (type == null) return;

        // Inherited Sun (ring + True Handwraps) comes before the Sun Mare ring, as on the client:
        // shift+V Sunshine Counter, G Max Straight, shift+G Maximum Break.
        if ("Sun".equalsIgnoreCase(type) && InheritedSunCells.equipped(sp)) {
            if (index == 0 && shift) {
                InheritedSunshineCounter.activate(sp);
            } else if (index == 4) {
                InheritedSunMaxStraight.activate(sp);
            } else if (index == 5) {
                InheritedSunMaximumBreak.activate(sp);
            }
            return;
        }

        // A Mare ring of the player's own flame takes every index (taps, charge levels, shift
        // casts, Sky flight moves).
        Item mare = mareRingFor(type);
        if (mare != null && wears(sp, mare)) {
            MareRingEvents.onTrigger(sp, index, shift);
            return;
        }

        if ("Rain".equalsIgnoreCase(type)) {
            if (index != 0 || shift) return;
            // Flag, inherited ring, longsword in hand and Rain flame: the selected stance is cast.
            if (InheritedRainStanceManager.canUseInheritedRain(sp)) {
                switch (InheritedRainStanceManager.getSelectedStance(sp)) {
                    case AXLE_RAIN -> InheritedAxleRainAbility.tryUse(sp);
                    case ROLLING_RAIN -> InheritedRollingRainAbility.tryUse(sp);
                    case LASTING_RAIN -> InheritedLastingRainAbility.tryUse(sp);
                    case EARLY_SUMMER_RAIN -> InheritedEarlySummerRainAbility.tryUse(sp);
                    case SPRAYING_RAIN -> InheritedSprayingRainAbility.tryUse(sp);
                    case POURING_RAIN -> InheritedPouringRainAbility.activate(sp);
                    case REFLECTIVE_RAIN -> InheritedReflectiveRainAbility.tryUse(sp);
                    case CLASHING_SWALLOW -> InheritedClashingSwallowAbility.tryUse(sp);
                    case SWALLOWS_BEAK -> InheritedSwallowsBeakAbility.tryUse(sp);
                }
            } else if (InheritedRainStanceManager.getSelectedStance(sp) == InheritedRainStance.LASTING_RAIN
                    && wears(sp, ModItems.INHERITED_RAIN_RING.get())) {
                // The thrown sword leaves the hand empty; tryUse flashes to it without the stance gate.
                InheritedLastingRainAbility.tryUse(sp);
            } else if (wears(sp, ModItems.RAIN_VONGOLA_RING.get())) {
                castShigureForm(sp, flame);
            }
            return;
        }

        if (isLightning(type)) {
            // The ring is checked again here, so one taken off after the key press blocks the move.
            if (index == 0 && !shift && wears(sp, ModItems.LIGHTNING_VONGOLA_RING.get())) {
                LightningRingAbilities.handlePrimary(sp, flame, sp.f_19853_.m_46467_());
            }
            return;
        }

        // Sun without the inherited equipment: the Vongola Sun moves.
        if ("Sun".equalsIgnoreCase(type)) {
            castSunMove(sp, flame, index, shift);
        }
    }

    private static void castShigureForm(ServerPlayer sp, IFlame flame) {
        // The forms are sword forms: the Shigure Soen Ryu sword must be in the main hand.
        if (!sp.m_21205_().m_150930_(ModItems.SHIGURE_SOEN_RYU_SWORD.get())) {
            sp.m_5661_(Component.m_237113_("Hold the Shigure Soen Ryu sword to use its forms."), true);
            return;
        }
        IFlame.ShigureForm form = flame.getShigureForm();
        if (form == null) return;
        // The fourth and sixth forms are held (StartShigureHoldPacket); a tap only says so.
        if (form == IFlame.ShigureForm.RAINY_EVERY_10_DAYS || form == IFlame.ShigureForm.TRANQUIL_RAIN) {
            sp.m_5661_(Component.m_237113_("Hold to use this Shigure form."), true);
            return;
        }

        // One cooldown for all forms, kept as an absolute game time.
        long now = sp.f_19853_.m_46467_();
        long next = sp.getPersistentData().m_128454_(SHIGURE_COOLDOWN);
        if (now < next) {
            sp.m_5661_(Component.m_237113_("Shigure Soen Ryu: " + (next - now + 19) / 20 + "s cooldown"), true);
            return;
        }
        sp.getPersistentData().m_128356_(SHIGURE_COOLDOWN, now + SHIGURE_COOLDOWN_TICKS);
        sp.m_21011_(InteractionHand.MAIN_HAND, true);

        Vec3 forward = lookFlat(sp);
        switch (form) {
            case AXLE_RAIN -> {
                // First form: a water-cloaked thrust dashing forward through whatever is in the way.
                sp.m_20334_(forward.f_82479_ * 1.6D, 0.1D, forward.f_82481_ * 1.6D);
                sp.f_19864_ = true;
                AABB path = sp.m_20191_().m_82369_(forward.m_82490_(5.0D)).m_82400_(0.5D);
                for (LivingEntity target : sp.m_9236_().m_6443_(LivingEntity.class, path, e -> e.m_6084_() && e != sp)) {
                    target.m_6469_(DamageSource.m_19344_(sp), 8.0F);
                }
            }
            case ROLLING_RAIN -> {
                // Second form: rising rolling water shields the player and rolls attackers back.
                sp.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 1));
                for (LivingEntity target : livingAround(sp, 3.0D)) {
                    // Knockback pushes away from the given vector, here from the player.
                    target.m_147240_(1.0D, sp.m_20185_() - target.m_20185_(), sp.m_20189_() - target.m_20189_());
                }
            }
            case LAST_MINUTE_RAIN -> {
                // Third form: the sword kicked forward as a piercing water projectile.
                ThrownShigureSwordEntity sword = new ThrownShigureSwordEntity(ModEntities.THROWN_SHIGURE_SWORD.get(), sp.f_19853_, sp);
                sword.m_37251_(sp, sp.m_146909_(), sp.m_146908_(), 0.0F, 1.5F, 0.0F);
                sp.f_19853_.m_7967_(sword);
            }
            case EARLY_SUMMER_RAIN -> {
                // Fifth form: the feint slash lands nothing now; the true strike follows 1.5 s
                // (30 ticks) later, through armour.
                for (LivingEntity target : livingAhead(sp, forward, 5.0D)) {
                    TransformBambooToShigurePacket.scheduleDelayedStrike(target, sp, 30, 10.0F);
                }
            }
            case SPLASHING_RAIN -> {
                // Seventh form: water columns kick up under whoever stands close, and the player
                // leaps about three blocks back.
                for (LivingEntity target : livingAround(sp, 2.5D)) {
                    target.m_6469_(DamageSource.m_19344_(sp), 4.0F);
                    target.m_20256_(target.m_20184_().m_82520_(0.0D, 0.5D, 0.0D));
                }
                sp.m_20334_(-forward.f_82479_ * 0.55D, 0.45D, -forward.f_82481_ * 0.55D);
                sp.f_19864_ = true;
            }
            case POURING_RAIN -> {
                // Eighth form: a rising slash that cuts and lifts everything just ahead.
                for (LivingEntity target : livingAhead(sp, forward, 4.0D)) {
                    target.m_6469_(DamageSource.m_19344_(sp), 10.0F);
                    target.m_20256_(target.m_20184_().m_82520_(0.0D, 0.6D, 0.0D));
                }
            }
            case MIRRORING_RAIN -> {
                // Ninth form: the feint's reflection. The player reappears just behind the nearest
                // target ahead, turned to face it, and strikes.
                List<LivingEntity> targets = livingAhead(sp, forward, 6.0D);
                if (targets.isEmpty()) {
                    sp.m_5661_(Component.m_237113_("Mirroring Rain: no target."), true);
                    return;
                }
                LivingEntity target = targets.get(0);
                Vec3 behind = target.m_20182_().m_82549_(forward.m_82490_(1.2D));
                sp.f_8906_.m_9774_(behind.f_82479_, target.m_20186_(), behind.f_82481_, sp.m_146908_() + 180.0F, sp.m_146909_());
                target.m_6469_(DamageSource.m_19344_(sp), 9.0F);
            }
            default -> { }
        }
        sp.m_9236_().m_8767_(ParticleTypes.f_123769_, sp.m_20185_(), sp.m_20186_() + 1.0D, sp.m_20189_(),
                20, 0.5D, 0.5D, 0.5D, 0.1D);
    }

    private static final String SHIGURE_COOLDOWN = "vongolafamily_shigure_form_next_tick";
    private static final long SHIGURE_COOLDOWN_TICKS = 40L;

    /**
     * The horizontal part of the look, or +Z when the player looks straight up or down.
     */
    private static Vec3 lookFlat(ServerPlayer sp) {
        Vec3 look = sp.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        return flat.m_82556_() < 1.0E-4 ? new Vec3(0.0D, 0.0D, 1.0D) : flat.m_82541_();
    }

    /**
     * Living things other than the player within range of them.
     */
    private static List<LivingEntity> livingAround(ServerPlayer sp, double range) {
        return new ArrayList<>(sp.m_9236_().m_6443_(LivingEntity.class, sp.m_20191_().m_82400_(range),
                e -> e.m_6084_() && e != sp && e.m_20280_(sp) <= range * range));
    }

    /**
     * Those of livingAround within 60 degrees of forward, nearest first.
     */
    private static List<LivingEntity> livingAhead(ServerPlayer sp, Vec3 forward, double range) {
        List<LivingEntity> targets = livingAround(sp, range);
        targets.removeIf(target -> {
            Vec3 toTarget = new Vec3(target.m_20185_() - sp.m_20185_(), 0.0D, target.m_20189_() - sp.m_20189_());
            return toTarget.m_82556_() > 1.0E-4 && toTarget.m_82541_().m_82526_(forward) < 0.5D;
        });
        targets.sort(Comparator.comparingDouble(target -> target.m_20280_(sp)));
        return targets;
    }

    private static void castSunMove(ServerPlayer sp, IFlame flame, int index, boolean shift) {
        // Only the plain tap casts; shift + primary picks the move with CycleSunMovePacket.
        if (index != 0 || shift) return;
        if (!wears(sp, ModItems.SUN_VONGOLA_RING.get())) return;

        CycleSunMovePacket.SunMove move = CycleSunMovePacket.getMove(sp);
        if (!SyncCellDataS2CPacket.spendCells(sp, move.cost)) {
            sp.m_5661_(Component.m_237113_("Not enough Sun Cells! (" + move.cost + " required)"), true);
            return;
        }
        switch (move) {
            case MAXIMUM_CANNON -> sunCannon(sp, 12.0F, 16.0D, false);
            case MAXIMUM_INGRAIN -> {
                // A flurry of five punches on everything just ahead; the recoil sends the user
                // back a little.
                Vec3 forward = lookFlat(sp);
                for (LivingEntity target : livingAhead(sp, forward, 4.0D)) {
                    for (int i = 0; i < 5; i++) {
                        target.f_19802_ = 0;
                        target.m_6469_(DamageSource.m_19344_(sp), 2.5F);
                    }
                }
                sp.m_20334_(-forward.f_82479_ * 0.5D, 0.15D, -forward.f_82481_ * 0.5D);
                sp.f_19864_ = true;
            }
            case MAXIMUM_COMBINATION -> {
                // Three Maximum Cannons back to back, each stronger than a single one.
                for (int i = 0; i < 3; i++) sunCannon(sp, 14.0F, 16.0D, false);
            }
            case EXTREME_SUN_MAXIMUM_CANNON -> sunCannon(sp, 30.0F, 24.0D, true);
        }
    }

    /**
     * One Maximum Cannon beam from the eye along the look. Every living thing within the beam's
     * width is hit once, its invulnerability window cleared so back-to-back cannons all land. A
     * normal beam ends at the first solid block; the Extreme one breaks every breakable block
     * in its wider path.
     */
    private static void sunCannon(ServerPlayer sp, float damage, double length, boolean breakBlocks) {
        ServerLevel level = sp.m_9236_();
        Vec3 direction = sp.m_20154_().m_82541_();
        Vec3 start = sp.m_146892_().m_82549_(direction.m_82490_(0.55D));
        Vec3 end = start.m_82549_(direction.m_82490_(length));
        double width = breakBlocks ? 1.5D : 0.5D;
        Set<Integer> hit = new HashSet<>();

        for (double d = 0.0D; d <= length; d += 0.25D) {
            Vec3 pos = start.m_82549_(direction.m_82490_(d));
            BlockPos blockPos = new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            if (breakBlocks) {
                for (BlockPos p : BlockPos.m_121940_(blockPos.m_7918_(-1, -1, -1), blockPos.m_7918_(1, 1, 1))) {
                    if (Vec3.m_82512_(p).m_82557_(pos) > width * width) continue;
                    BlockState state = level.m_8055_(p);
                    // Unbreakable blocks report a negative hardness and stay.
                    if (!state.m_60795_() && state.m_60800_(level, p) >= 0.0F) {
                        level.m_46953_(p, false, sp);
                    }
                }
            } else {
                BlockState state = level.m_8055_(blockPos);
                if (!state.m_60795_() && !state.m_60812_(level, blockPos).m_83281_()) {
                    end = pos;
                    break;
                }
            }

            for (LivingEntity target : level.m_6443_(LivingEntity.class, new AABB(pos, pos).m_82400_(width),
                    e -> e.m_6084_() && e != sp)) {
                if (!hit.add(target.m_19879_())) continue;
                target.f_19802_ = 0;
                target.m_6469_(DamageSource.m_19344_(sp), damage);
            }
        }

        level.m_7967_(InheritedSunMaxCannonBeamEntity.create(level, start, end));
        level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 0.7F);
    }
}
