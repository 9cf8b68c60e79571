package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.capability.IFlame;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.util.RingRequirementHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

/**
 * Secondary with the Rain flame: the Bamboo Sword in the main hand awakens into the Shigure Soen
 * Ryu sword, given the Vongola Rain ring. The class also runs the two Shigure form effects that
 * outlast a key press: the Rainy Every 10 Days evasion while its hold tag is set, and the delayed
 * strike of Early Summer Rain.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class TransformBambooToShigurePacket {

    /**
     * Written by StartShigureHoldPacket, cleared on release by the stop packet and the heartbeat.
     */
    private static final String RAINY_HOLD_TAG = "vongolafamily_rainy10_hold";

    /**
     * Strikes waiting for their tick; kept in memory only, like the Zero Point ice.
     */
    private static final List<DelayedStrike> DELAYED_STRIKES = new ArrayList<>();

    private record DelayedStrike(LivingEntity target, ServerPlayer owner, long strikeAt, float damage) {}

    public TransformBambooToShigurePacket() {
    }

    /**
     * No payload: the server looks at the sender's own hand.
     */
    public TransformBambooToShigurePacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null || !sp.m_6084_()) return;

            // Other flames are ignored without a message.
            boolean rainFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                    .map(flame -> "Rain".equalsIgnoreCase(flame.getFlameType()))
                    .orElse(false);
            if (!rainFlame) return;

            if (!RingRequirementHelper.hasRequiredFlameRing(sp, "Rain")) {
                sp.m_5661_(Component.m_237113_("Rain Vongola Ring required."), true);
                return;
            }
            if (!sp.m_21205_().m_150930_(ModItems.BAMBOO_SWORD.get())) {
                sp.m_5661_(Component.m_237113_("Hold a Bamboo Sword to awaken Shigure Kintoki."), true);
                return;
            }

            // The bamboo is replaced outright, one sword for one.
            sp.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHIGURE_SOEN_RYU_SWORD.get()));
            sp.m_5661_(Component.m_237113_("Shigure Kintoki awakens!"), true);
            if (sp.f_19853_ instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123769_, sp.m_20185_(), sp.m_20186_() + 1.0D, sp.m_20189_(),
                        30, 0.4D, 0.6D, 0.4D, 0.1D);
                level.m_6263_(null, sp.m_20185_(), sp.m_20186_(), sp.m_20189_(),
                        SoundEvents.f_12540_, SoundSource.PLAYERS, 0.8F, 1.2F);
            }
        });
        ctx.setPacketHandled(true);
        return true;
    }

    /**
     * Rainy Every 10 Days: while the hold tag is set, melee hits on the player miss. Melee means
     * the living attacker struck directly, not through an arrow or a spell. The hold checks of
     * StartShigureHoldPacket still have to pass, and the Shigure sword has to be in hand as for
     * Tranquil Rain; otherwise the tag is dropped.
     */
    @SubscribeEvent
    public static void onRainyTenDaysAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!sp.getPersistentData().m_128471_(RAINY_HOLD_TAG)) return;

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity) || attacker == sp || event.getSource().m_7640_() != attacker) return;

        if (!isRainyTenDaysStillValid(sp)) {
            sp.getPersistentData().m_128379_(RAINY_HOLD_TAG, false);
            return;
        }

        event.setCanceled(true);
        if (sp.f_19853_ instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123769_, sp.m_20185_(), sp.m_20186_() + 0.1D, sp.m_20189_(),
                    20, 0.6D, 0.05D, 0.6D, 0.05D);
        }
    }

    private static boolean isRainyTenDaysStillValid(ServerPlayer sp) {
        if (!sp.m_6084_()) return false;
        if (!sp.m_21205_().m_150930_(ModItems.SHIGURE_SOEN_RYU_SWORD.get())) return false;
        if (!RingRequirementHelper.hasRequiredFlameRing(sp, "Rain")) return false;
        return sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Rain".equalsIgnoreCase(flame.getFlameType())
                        && flame.getShigureForm() == IFlame.ShigureForm.RAINY_EVERY_10_DAYS)
                .orElse(false);
    }

    /**
     * Early Summer Rain: target takes damage from owner delayTicks from now, through armour. A
     * target already gone by then is spared.
     */
    public static void scheduleDelayedStrike(LivingEntity target, ServerPlayer owner, int delayTicks, float damage) {
        DELAYED_STRIKES.add(new DelayedStrike(target, owner, target.f_19853_.m_46467_() + delayTicks, damage));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || DELAYED_STRIKES.isEmpty()) return;
        Iterator<DelayedStrike> iterator = DELAYED_STRIKES.iterator();
        while (iterator.hasNext()) {
            DelayedStrike strike = iterator.next();
            LivingEntity target = strike.target();
            if (target.f_19853_.m_46467_() < strike.strikeAt()) continue;
            iterator.remove();
            if (target.m_213877_() || !target.m_6084_()) continue;

            // The feint already landed: no invulnerability window blocks the true strike.
            target.f_19802_ = 0;
            target.m_6469_(DamageSource.m_19344_(strike.owner()).m_19380_(), strike.damage());
            if (target.f_19853_ instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123769_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D,
                        target.m_20189_(), 25, 0.4D, 0.5D, 0.4D, 0.15D);
            }
        }
    }
}
