package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.capability.FlameCapability;
import com.example.vongolafamily.client.ClientFlameData;
import com.example.vongolafamily.client.RingKeyBindings;
import com.example.vongolafamily.effect.ModEffects;
import com.example.vongolafamily.events.ZeroPointFrozenEvents;
import com.example.vongolafamily.events.ZeroPointIceEvents;
import com.example.vongolafamily.item.ModItems;
import com.example.vongolafamily.network.StartXBurnerChargePacket;
import com.example.vongolafamily.network.StopXBurnerChargePacket;
import com.example.vongolafamily.networking.ModMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * The Vongola Sky ring's key inputs: sky flight on the flight key, Zero Point: Revised on primary
 * and Zero Point: Primo on shift + primary. The X-Burner on secondary has its own charge packets.
 * All need the kit PlayerEvents checks for sky flight: Vongola Gloves, Vongola Sky Ring, the Sky
 * flame and Hyper Will Mode.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class SkyAbilityInputC2SPacket {

    public static final int FLIGHT = 0;
    public static final int ZERO_POINT_REVISED = 1;
    public static final int ZERO_POINT_PRIMO = 2;

    public static final String REQUIREMENT = "Requires Hyper Will Mode, the Vongola Sky Ring and Vongola Gloves.";

    private static final String FROZEN = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";
    /**
     * PlayerEvents clears this and the flight abilities once the kit is incomplete.
     */
    private static final String FLIGHT_ENABLED = "vongolafamily_sky_flight_enabled";
    private static final String REVISED_UNTIL = "vongolafamily_zero_point_revised_until";
    private static final String REVISED_COOLDOWN = "vongolafamily_zero_point_revised_cd";
    private static final String PRIMO_COOLDOWN = "vongolafamily_zero_point_primo_cd";

    /**
     * The one upcoming second of Zero Point: Revised.
     */
    private static final int REVISED_WINDOW_TICKS = 20;
    private static final long REVISED_COOLDOWN_TICKS = 200L;
    private static final long PRIMO_COOLDOWN_TICKS = 300L;
    private static final double PRIMO_RANGE = 16.0D;

    private final int action;

    public SkyAbilityInputC2SPacket(int action) {
        this.action = action;
    }

    public static void encode(SkyAbilityInputC2SPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.action);
    }

    public static SkyAbilityInputC2SPacket decode(FriendlyByteBuf buf) {
        return new SkyAbilityInputC2SPacket(buf.m_130242_());
    }

    public static void handle(SkyAbilityInputC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null || !sp.m_6084_()) return;

            // Turning flight off stays possible at any time; everything else needs the kit.
            if (msg.action == FLIGHT && sp.getPersistentData().m_128471_(FLIGHT_ENABLED)) {
                setFlight(sp, false);
                return;
            }
            if (isFrozen(sp)) {
                sp.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                return;
            }
            if (!canUseVongolaSky(sp)) {
                sp.m_5661_(Component.m_237113_(REQUIREMENT), true);
                return;
            }

            switch (msg.action) {
                case FLIGHT -> setFlight(sp, true);
                case ZERO_POINT_REVISED -> zeroPointRevised(sp);
                case ZERO_POINT_PRIMO -> zeroPointPrimo(sp);
                default -> { }
            }
        });
        ctx.setPacketHandled(true);
    }

    private static boolean isFrozen(ServerPlayer sp) {
        if (!sp.getPersistentData().m_128471_(FROZEN)) return false;
        long end = sp.getPersistentData().m_128454_(FROZEN_END);
        return sp.f_19853_.m_46467_() <= end;
    }

    /**
     * The same four things PlayerEvents.onPlayerTick asks of sky flight.
     */
    public static boolean canUseVongolaSky(ServerPlayer sp) {
        boolean gloves = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.VONGOLA_GLOVES.get()).isPresent();
        boolean skyRing = CuriosApi.getCuriosHelper().findFirstCurio(sp, ModItems.SKY_VONGOLA_RING.get()).isPresent();
        boolean skyFlame = sp.getCapability(FlameCapability.FLAME_CAPABILITY)
                .map(flame -> "Sky".equalsIgnoreCase(flame.getFlameType()))
                .orElse(false);
        return gloves && skyRing && skyFlame && sp.m_21023_(ModEffects.HYPER_WILL_MODE.get());
    }

    /**
     * f_35936_ lets the player fly and f_35935_ makes them fly now; m_6885_ sends both to the
     * client. Creative and spectator players keep their own flight when it is turned off.
     */
    private static void setFlight(ServerPlayer sp, boolean enabled) {
        sp.getPersistentData().m_128379_(FLIGHT_ENABLED, enabled);
        if (enabled || (!sp.m_7500_() && !sp.m_5833_())) {
            sp.m_150110_().f_35936_ = enabled;
            sp.m_150110_().f_35935_ = enabled;
        }
        sp.m_6885_();
        sp.m_5661_(Component.m_237113_(enabled ? "Sky Flight: ON" : "Sky Flight: OFF"), true);
    }

    /**
     * Whether the cooldown stored under key still runs; if so, the remaining seconds are shown.
     */
    private static boolean onCooldown(ServerPlayer sp, String key, String name) {
        long now = sp.f_19853_.m_46467_();
        long until = sp.getPersistentData().m_128454_(key);
        if (now >= until) return false;
        long secs = (until - now + 19) / 20;
        sp.m_5661_(Component.m_237113_(name + " cooldown: " + secs + "s"), true);
        return true;
    }

    /**
     * Opens the one-second window in which damage taken becomes absorption hearts.
     */
    private static void zeroPointRevised(ServerPlayer sp) {
        if (onCooldown(sp, REVISED_COOLDOWN, "Zero Point: Revised")) return;
        long now = sp.f_19853_.m_46467_();
        sp.getPersistentData().m_128356_(REVISED_UNTIL, now + REVISED_WINDOW_TICKS);
        sp.getPersistentData().m_128356_(REVISED_COOLDOWN, now + REVISED_COOLDOWN_TICKS);
        sp.m_5661_(Component.m_237113_("Zero Point: Revised"), true);
        sp.m_9236_().m_8767_(ParticleTypes.f_123810_, sp.m_20185_(), sp.m_20186_() + 1.0D, sp.m_20189_(),
                30, 0.5D, 0.8D, 0.5D, 0.02D);
    }

    /**
     * The window includes its last tick. The hit is cancelled and its amount added to the
     * player's absorption instead.
     */
    @SubscribeEvent
    public static void onZeroPointRevisedHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (!sp.getPersistentData().m_128441_(REVISED_UNTIL)) return;
        if (sp.f_19853_.m_46467_() > sp.getPersistentData().m_128454_(REVISED_UNTIL)) return;
        float amount = event.getAmount();
        if (amount <= 0.0F) return;
        event.setCanceled(true);
        sp.m_7911_(sp.m_6103_() + amount);
    }

    /**
     * Encases the living thing the player looks at, within PRIMO_RANGE: every free block its box
     * takes turns to ice, which freezes it in place as the Zero Point ice does and melts with it.
     */
    private static void zeroPointPrimo(ServerPlayer sp) {
        if (onCooldown(sp, PRIMO_COOLDOWN, "Zero Point: Primo")) return;
        LivingEntity target = raycastLiving(sp, PRIMO_RANGE);
        if (target == null) {
            sp.m_5661_(Component.m_237113_("Zero Point: Primo needs a target."), true);
            return;
        }

        ServerLevel level = sp.m_9236_();
        AABB box = target.m_20191_();
        BlockPos min = new BlockPos(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_));
        BlockPos max = new BlockPos(Mth.m_14107_(box.f_82291_), Mth.m_14107_(box.f_82292_), Mth.m_14107_(box.f_82293_));
        List<BlockPos> placed = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            // betweenClosed reuses one mutable position, so a copy is kept.
            BlockPos icePos = pos.m_7949_();
            if (!level.m_8055_(icePos).m_60795_()) continue;
            // As with the Zero Point blast, the caster is never encased.
            if (sp.m_20191_().m_82381_(new AABB(icePos))) continue;
            level.m_7731_(icePos, Blocks.f_50354_.m_49966_(), 3);
            placed.add(icePos);
        }
        if (placed.isEmpty()) return;

        ZeroPointFrozenEvents.freezeEntitiesCaughtInIce(level, sp, new HashSet<>(placed));
        ZeroPointIceEvents.registerIce(level, placed);
        sp.getPersistentData().m_128356_(PRIMO_COOLDOWN, sp.f_19853_.m_46467_() + PRIMO_COOLDOWN_TICKS);
        sp.m_5661_(Component.m_237113_("Zero Point: Primo"), true);
    }

    /**
     * The first living thing along the look, stopped by the first block, as MistSixPathsHandler
     * finds its targets.
     */
    private static LivingEntity raycastLiving(ServerPlayer sp, double range) {
        Vec3 eye = sp.m_146892_();
        Vec3 look = sp.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        BlockHitResult blockHit = sp.f_19853_.m_45547_(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, sp));
        Vec3 clipEnd = blockHit.m_6662_() == HitResult.Type.MISS ? end : blockHit.m_82450_();
        EntityHitResult entityHit = ProjectileUtil.m_37304_(sp.f_19853_, sp, eye, clipEnd,
                sp.m_20191_().m_82369_(look.m_82490_(range)).m_82377_(1.0, 1.0, 1.0),
                e -> e instanceof LivingEntity le && le.m_6084_() && le != sp);
        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity le) return le;
        return null;
    }

    /**
     * The client side of the Vongola Sky inputs: the flight key, primary and shift + primary send
     * this packet; secondary held charges the X-Burner and its release fires it. Nothing is sent
     * with the Sky Mare ring on, which takes these keys in RingKeyInputHandler.
     */
    @Mod.EventBusSubscriber(modid = "vongolafamily", value = Dist.CLIENT)
    public static class KeyInput {

        private static boolean wasPrimaryDown = false;
        private static boolean wasSecondaryDown = false;
        private static boolean wasFlightDown = false;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            // An open screen or a missing kit reads as every key up, so a held secondary sends
            // its release.
            boolean ready = mc.f_91080_ == null && hasVongolaSkyKit(mc);
            boolean primaryDown = ready && RingKeyBindings.ACTIVATE_RING_ABILITY.m_90857_();
            boolean secondaryDown = ready && RingKeyBindings.ACTIVATE_SECONDARY_ABILITY.m_90857_();
            boolean flightDown = ready && RingKeyBindings.ACTIVATE_SKY_FLIGHT.m_90857_();

            if (primaryDown && !wasPrimaryDown) {
                ModMessages.sendToServer(new SkyAbilityInputC2SPacket(
                        mc.f_91074_.m_6144_() ? ZERO_POINT_PRIMO : ZERO_POINT_REVISED));
            }
            if (secondaryDown && !wasSecondaryDown) {
                ModMessages.sendToServer(new StartXBurnerChargePacket());
            }
            if (!secondaryDown && wasSecondaryDown) {
                ModMessages.sendToServer(new StopXBurnerChargePacket());
            }
            if (flightDown && !wasFlightDown) {
                ModMessages.sendToServer(new SkyAbilityInputC2SPacket(FLIGHT));
            }

            wasPrimaryDown = primaryDown;
            wasSecondaryDown = secondaryDown;
            wasFlightDown = flightDown;
        }

        private static boolean hasVongolaSkyKit(Minecraft mc) {
            String ft = ClientFlameData.getFlameType();
            if (ft == null || !"Sky".equalsIgnoreCase(ft.replaceAll("[^A-Za-z]", ""))) return false;
            return wears(mc, ModItems.SKY_VONGOLA_RING.get()) && wears(mc, ModItems.VONGOLA_GLOVES.get())
                    && !wears(mc, ModItems.MARE_RING_SKY.get());
        }

        private static boolean wears(Minecraft mc, net.minecraft.world.item.Item item) {
            return CuriosApi.getCuriosHelper().findFirstCurio(mc.f_91074_,
                    stack -> stack.m_41720_() == item
            ).isPresent();
        }
    }
}
