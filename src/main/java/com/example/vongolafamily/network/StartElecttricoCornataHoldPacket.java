package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.stamina.Stamina;
import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.util.LightningGates;
import com.example.vongolafamily.util.RingRequirementHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

/**
 * Starts Electtrico Cornata, the Vongola Lightning hold: with the Thunder Horns worn and the move
 * picked, the player runs forward along their look, horns wrapped in lightning, paying stamina
 * every tick, and gores whatever the horns meet. StopElecttricoCornataHoldPacket, a heartbeat
 * without the Lightning flag, or an empty stamina pool ends it.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class StartElecttricoCornataHoldPacket {

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";

    private static final int STAMINA_PER_TICK = 1;
    /**
     * Blocks per tick, a little under twice a sprint.
     */
    private static final double CHARGE_SPEED = 0.5D;
    private static final float HORN_DAMAGE = 8.0F;
    private static final double HORN_KNOCKBACK = 1.2D;

    /**
     * Player UUID to the ids of the entities this charge has gored; an entry means the player is
     * charging.
     */
    private static final Map<UUID, Set<Integer>> CHARGING = new HashMap<>();

    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    public static void encode(StartElecttricoCornataHoldPacket msg, FriendlyByteBuf buf) {}
    public static StartElecttricoCornataHoldPacket decode(FriendlyByteBuf buf) { return new StartElecttricoCornataHoldPacket(); }

    public static void handle(StartElecttricoCornataHoldPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            // Registered without a direction: a copy arriving on the client has no sender.
            if (sp == null) return;
            start(sp);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * The hold belongs to Electtrico Cornata only: with Electtrico Reverse picked it does nothing,
     * since the tap casts that move.
     */
    public static void start(ServerPlayer sp) {
        if (!sp.m_6084_() || CHARGING.containsKey(sp.m_20148_())) return;

        if (isFrozen(sp)) {
            sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
            return;
        }

        IFlame flame = sp.getCapability(FlameCapability.FLAME_CAPABILITY).orElse(null);
        if (flame == null || !LightningGates.isLightningFlame(sp)) return;
        if (flame.getLightningMove() != IFlame.LightningMove.ELECTTRICO_CORNATA) return;

        if (!RingRequirementHelper.hasRequiredFlameRing(sp, "Lightning")) {
            sp.m_5661_(Component.m_237113_("Lightning Vongola Ring required."), true);
            return;
        }
        if (!LightningGates.hasThunderHorns(sp)) {
            sp.m_5661_(Component.m_237113_("Thunder Horns required."), true);
            return;
        }
        if (Stamina.getCur(sp) < STAMINA_PER_TICK) {
            sp.m_5661_(Component.m_237113_("Not enough stamina."), true);
            return;
        }

        CHARGING.put(sp.m_20148_(), new HashSet<>());
        sp.f_19853_.m_5594_(null, sp.m_20183_(), SoundEvents.f_12089_, SoundSource.PLAYERS, 0.6F, 1.4F);
    }

    /**
     * Silent, and nothing happens when no charge runs: the stop packet and the heartbeat call it
     * every tick while a screen is open.
     */
    public static void stop(ServerPlayer sp) {
        CHARGING.remove(sp.m_20148_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || CHARGING.isEmpty()) return;

        // Copied, since tickCharge removes entries while this loops.
        for (UUID uuid : CHARGING.keySet().toArray(new UUID[0])) {
            ServerPlayer sp = event.getServer().m_6846_().m_11259_(uuid);
            if (sp == null) {
                CHARGING.remove(uuid);
                continue;
            }
            tickCharge(sp, CHARGING.get(uuid));
        }
    }

    private static void tickCharge(ServerPlayer sp, Set<Integer> gored) {
        if (!sp.m_6084_() || isFrozen(sp) || !LightningGates.isLightningFlame(sp)
                || !RingRequirementHelper.hasRequiredFlameRing(sp, "Lightning") || !LightningGates.hasThunderHorns(sp)) {
            stop(sp);
            return;
        }

        // Every tick of the run is paid for; an empty pool ends it.
        if (!Stamina.consume(sp, STAMINA_PER_TICK)) {
            sp.m_5661_(Component.m_237113_("Electtrico Cornata: out of stamina."), true);
            stop(sp);
            return;
        }

        Vec3 look = sp.m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Looking straight up or down gives no heading, so the run pauses that tick.
        if (forward.m_82556_() < 1.0E-4) return;
        forward = forward.m_82541_();

        // Horizontal speed is set outright each tick; falling and jumping are left as they are.
        sp.m_20334_(forward.f_82479_ * CHARGE_SPEED, sp.m_20184_().f_82480_, forward.f_82481_ * CHARGE_SPEED);
        sp.f_19864_ = true;

        ServerLevel level = sp.m_9236_();
        // The horns: the player's box pushed a block forward. Each entity is gored once per run.
        AABB horns = sp.m_20191_().m_82369_(forward.m_82490_(1.0D)).m_82400_(0.3D);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, horns,
                e -> e.m_6084_() && e != sp && !gored.contains(e.m_19879_()))) {
            gored.add(target.m_19879_());
            target.m_6469_(DamageSource.m_19344_(sp), HORN_DAMAGE);
            // Knockback pushes away from the given vector, so the reversed heading throws the
            // target along the run.
            target.m_147240_(HORN_KNOCKBACK, -forward.f_82479_, -forward.f_82481_);
        }

        if (sp.f_19797_ % 2 == 0) {
            level.m_8767_(ParticleTypes.f_175830_, sp.m_20185_(), sp.m_20188_() + 0.3D, sp.m_20189_(),
                    6, 0.3D, 0.15D, 0.3D, 0.1D);
        }
    }
}
