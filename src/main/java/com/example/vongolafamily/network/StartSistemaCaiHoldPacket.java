package com.example.vongolafamily.network;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.effect.DisintegrationHandler;
import com.example.vongolafamily.entity.LightningStormBoltEntity;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.StormSunShotEntity;
import com.example.vongolafamily.item.ModItems;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Starts the Sistema C.A.I. hold of the Vongola Storm ring, which fires by the mode picked with
 * CycleSistemaCaiModePacket until StopSistemaCaiHoldPacket, or a heartbeat without the Storm flag,
 * ends it. Storm and Storm Rain pay 1 TNT to start a spray that lasts the hold; Storm Cloud pays 4
 * TNT for one burst; Storm Sun pays a gold nugget for every shot; Lightning Storm fires bolts.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class StartSistemaCaiHoldPacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    private static final int SPRAY_INTERVAL_TICKS = 5;
    private static final int SUN_SHOT_INTERVAL_TICKS = 3;
    private static final int BOLT_INTERVAL_TICKS = 20;

    private static final double STORM_RANGE = 7.0D;
    private static final float STORM_DAMAGE = 4.0F;
    // Storm Rain reaches further and hits softer, and its rain slows.
    private static final double STORM_RAIN_RANGE = 12.0D;
    private static final float STORM_RAIN_DAMAGE = 2.5F;
    private static final int STORM_RAIN_SLOW_TICKS = 40;

    private static final double CLOUD_RANGE = 16.0D;
    private static final double CLOUD_RADIUS = 5.0D;
    private static final float CLOUD_DAMAGE = 10.0F;

    private static final float BOLT_DAMAGE = 18.0F;

    /**
     * Player UUID to the running hold: the mode it fires and the game time of its last shot.
     */
    private static final Map<UUID, Hold> HOLDS = new HashMap<>();

    private record Hold(IFlame.SistemaCaiMode mode, long lastShot) {}

    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    public static void encode(StartSistemaCaiHoldPacket msg, FriendlyByteBuf buf) {}
    public static StartSistemaCaiHoldPacket decode(FriendlyByteBuf buf) { return new StartSistemaCaiHoldPacket(); }

    public static void handle(StartSistemaCaiHoldPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null) return;
            start(sp);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Gated as CycleSistemaCaiModePacket is: the freeze with a message, then the Storm flame and
     * the Vongola Storm ring without one. A second start while one runs does nothing.
     */
    public static void start(ServerPlayer sp) {
        if (!sp.m_6084_() || HOLDS.containsKey(sp.m_20148_())) return;

        if (isFrozen(sp)) {
            sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
            return;
        }

        IFlame flame = sp.getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        if (flame == null || !"Storm".equalsIgnoreCase(flame.getFlameType())) return;
        if (!hasVongolaStormRing(sp)) return;

        IFlame.SistemaCaiMode mode = flame.getSistemaCaiMode();
        switch (mode) {
            case STORM, STORM_RAIN -> {
                if (!payItem(sp, Items.f_41855_, 1)) {
                    sp.m_5661_(Component.m_237113_("Sistema C.A.I.: 1 TNT required."), true);
                    return;
                }
            }
            case STORM_CLOUD -> {
                if (!payItem(sp, Items.f_41855_, 4)) {
                    sp.m_5661_(Component.m_237113_("Sistema C.A.I.: 4 TNT required."), true);
                    return;
                }
                // One burst per hold: nothing is left running.
                fireStormCloud(sp);
                return;
            }
            case STORM_SUN -> {
                if (!sp.m_7500_() && count(sp.m_150109_(), Items.f_42587_) == 0) {
                    sp.m_5661_(Component.m_237113_("Sistema C.A.I.: gold nuggets required."), true);
                    return;
                }
            }
            case LIGHTNING_STORM -> { }
        }
        // A last shot far in the past lets the first tick fire at once.
        HOLDS.put(sp.m_20148_(), new Hold(mode, Long.MIN_VALUE / 2));
    }

    /**
     * Silent, and nothing happens when no hold runs: the stop packet and the heartbeat call it
     * every tick while a screen is open.
     */
    public static void stop(ServerPlayer sp) {
        HOLDS.remove(sp.m_20148_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || HOLDS.isEmpty()) return;

        // Copied, since tickHold removes entries while this loops.
        for (UUID uuid : HOLDS.keySet().toArray(new UUID[0])) {
            ServerPlayer sp = event.getServer().m_6846_().m_11259_(uuid);
            if (sp == null) {
                HOLDS.remove(uuid);
                continue;
            }
            tickHold(sp, HOLDS.get(uuid));
        }
    }

    private static void tickHold(ServerPlayer sp, Hold hold) {
        // Losing the flame, the ring or the mode, dying or being frozen ends the hold.
        IFlame flame = sp.getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        if (!sp.m_6084_() || isFrozen(sp) || flame == null || !"Storm".equalsIgnoreCase(flame.getFlameType())
                || !hasVongolaStormRing(sp) || flame.getSistemaCaiMode() != hold.mode()) {
            stop(sp);
            return;
        }

        long now = sp.f_19853_.m_46467_();
        int interval = switch (hold.mode()) {
            case STORM_SUN -> SUN_SHOT_INTERVAL_TICKS;
            case LIGHTNING_STORM -> BOLT_INTERVAL_TICKS;
            default -> SPRAY_INTERVAL_TICKS;
        };
        if (now - hold.lastShot() < interval) return;

        switch (hold.mode()) {
            case STORM -> spray(sp, STORM_RANGE, STORM_DAMAGE, false);
            case STORM_RAIN -> spray(sp, STORM_RAIN_RANGE, STORM_RAIN_DAMAGE, true);
            case STORM_SUN -> {
                // Every shot takes its nugget; the volley ends with the last one.
                if (!payItem(sp, Items.f_42587_, 1)) {
                    sp.m_5661_(Component.m_237113_("Sistema C.A.I.: out of gold nuggets."), true);
                    stop(sp);
                    return;
                }
                fireSunShot(sp);
            }
            case LIGHTNING_STORM -> fireLightningBolt(sp);
            case STORM_CLOUD -> {
                stop(sp);
                return;
            }
        }
        HOLDS.put(sp.m_20148_(), new Hold(hold.mode(), now));
    }

    /**
     * Storm flames along the look: every living thing within range and about 25 degrees of the
     * look is hurt and disintegrated a stack; the rain-infused spray also slows.
     */
    private static void spray(ServerPlayer sp, double range, float damage, boolean rain) {
        ServerLevel level = sp.m_9236_();
        Vec3 eye = sp.m_146892_();
        Vec3 look = sp.m_20154_().m_82541_();
        AABB box = new AABB(eye, eye.m_82549_(look.m_82490_(range))).m_82400_(range * 0.5D);

        for (LivingEntity target : level.m_6443_(LivingEntity.class, box, e -> e.m_6084_() && e != sp)) {
            Vec3 toTarget = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D).m_82546_(eye);
            if (toTarget.m_82553_() > range || toTarget.m_82541_().m_82526_(look) < 0.9D) continue;
            target.m_6469_(DamageSource.m_19344_(sp), damage);
            DisintegrationHandler.addStacks(target, 1);
            if (rain) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, STORM_RAIN_SLOW_TICKS, 0));
            }
        }

        for (double d = 1.0D; d <= range; d += 1.0D) {
            Vec3 p = eye.m_82549_(look.m_82490_(d));
            level.m_8767_(rain ? ParticleTypes.f_123769_ : ParticleTypes.f_123744_,
                    p.f_82479_, p.f_82480_, p.f_82481_, 4, d * 0.06D, d * 0.06D, d * 0.06D, 0.02D);
        }
    }

    /**
     * The cloud storm lands on the first living thing or block along the look, up to CLOUD_RANGE,
     * and bursts over CLOUD_RADIUS.
     */
    private static void fireStormCloud(ServerPlayer sp) {
        ServerLevel level = sp.m_9236_();
        Vec3 eye = sp.m_146892_();
        Vec3 look = sp.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(CLOUD_RANGE));
        BlockHitResult blockHit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sp));
        Vec3 center = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();
        EntityHitResult entityHit = ProjectileUtil.m_37304_(level, sp, eye, center,
                sp.m_20191_().m_82369_(look.m_82490_(CLOUD_RANGE)).m_82377_(1.0, 1.0, 1.0),
                e -> e instanceof LivingEntity le && le.m_6084_() && le != sp);
        if (entityHit != null) center = entityHit.m_82450_();

        double radiusSq = CLOUD_RADIUS * CLOUD_RADIUS;
        for (LivingEntity target : level.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(CLOUD_RADIUS),
                e -> e.m_6084_() && e != sp)) {
            if (target.m_20182_().m_82557_(center) > radiusSq) continue;
            target.m_6469_(DamageSource.m_19344_(sp), CLOUD_DAMAGE);
            DisintegrationHandler.addStacks(target, 2);
        }

        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_,
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_, center.f_82481_,
                80, CLOUD_RADIUS * 0.4D, 1.0D, CLOUD_RADIUS * 0.4D, 0.05D);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11913_, SoundSource.PLAYERS, 2.0F, 0.9F);
    }

    private static void fireSunShot(ServerPlayer sp) {
        StormSunShotEntity shot = new StormSunShotEntity(ModEntities.STORM_SUN_SHOT.get(), sp.f_19853_, sp);
        // Fast and a little scattered: a volley, not a sniper round.
        shot.m_37251_(sp, sp.m_146909_(), sp.m_146908_(), 0.0F, 2.5F, 2.0F);
        sp.f_19853_.m_7967_(shot);
    }

    private static void fireLightningBolt(ServerPlayer sp) {
        LightningStormBoltEntity bolt = new LightningStormBoltEntity(ModEntities.LIGHTNING_STORM_BOLT.get(), sp.f_19853_, sp);
        bolt.setDamage(BOLT_DAMAGE);
        bolt.m_37251_(sp, sp.m_146909_(), sp.m_146908_(), 0.0F, 3.0F, 0.0F);
        sp.f_19853_.m_7967_(bolt);
        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.5F, 1.6F);
    }

    private static boolean hasVongolaStormRing(ServerPlayer sp) {
        return CuriosApi.getCuriosHelper().findFirstCurio(sp, stack ->
                stack.m_150930_(ModItems.STORM_VONGOLA_RING.get())
        ).isPresent();
    }

    private static int count(Inventory inventory, Item item) {
        int total = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    /**
     * Takes amount of item from anywhere in the inventory, or nothing when there is not that much.
     * Creative players pay nothing, as with vanilla ammunition.
     */
    private static boolean payItem(ServerPlayer sp, Item item, int amount) {
        if (sp.m_7500_()) return true;
        Inventory inventory = sp.m_150109_();
        if (count(inventory, item) < amount) return false;
        for (int i = 0; i < inventory.m_6643_() && amount > 0; i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_150930_(item)) continue;
            int take = Math.min(amount, stack.m_41613_());
            stack.m_41774_(take);
            amount -= take;
        }
        return true;
    }
}
