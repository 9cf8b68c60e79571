/*
 * Runs a charged beam ability in three steps: request spends cells and starts a charge, the player
 * tick waits out the charge while emitting particles, and fire traces the beam. Pending charges
 * and cooldown ends live in two static maps keyed by player UUID and measured in level game time.
 * request must come first, because onTick acts only on players with an entry. onTick removes that
 * entry before firing, or when the player dies or stops being equipped. Sounds mark both the start
 * of a charge and the shot.
 */
package com.example.vongolafamily.ability.inherited.sun;

import com.example.vongolafamily.entity.inherited.sun.InheritedSunMaxCannonBeamEntity;
import com.mojang.math.Vector3f;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InheritedSunMaxCannonEvents {
    private static final DustParticleOptions GOLD =
            new DustParticleOptions(new Vector3f(1.0F, 0.75F, 0.12F), 1.2F);
    /**
     * These maps are static and keyed by UUID, and cleared when the server stops, so no game time
     * of one world reaches another. A charge entry is otherwise removed only when it fires or is
     * cancelled.
     */
    private static final Map<UUID, Charge> CHARGES = new HashMap<>();
    /**
     * Holds the game time at which the next request is allowed. Entries are overwritten by later
     * requests and removed only by the server-stop clear.
     */
    private static final Map<UUID, Long> LAST_SHOT = new HashMap<>();
    private static final int CHARGE_TICKS = 10;
    /**
     * Counted from the request, so with a 10-tick charge the next request opens 10 ticks after the
     * shot.
     */
    private static final int COOLDOWN_TICKS = 20;
    private static final float COST = 10.0F;
    private static final float DAMAGE = 14.0F;

    /**
     * The direction is captured when the charge starts, so the beam follows where the player
     * looked at request time, not at fire time.
     */
    private record Charge(long fireAt, Vec3 direction) {}

    private InheritedSunMaxCannonEvents() {}

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        CHARGES.clear();
        LAST_SHOT.clear();
    }

    public static void request(ServerPlayer player) {
        if (!player.m_6084_() || !InheritedSunCells.equipped(player)) return;
        long now = player.f_19853_.m_46467_();
        UUID id = player.m_20148_();
        // A player with no recorded shot gets a default far below any game time, so the cooldown
        // check passes.
        if (CHARGES.containsKey(id) || now < LAST_SHOT.getOrDefault(id, Long.MIN_VALUE / 2)) return;
        // This compares the exact balance, so a balance of 9.6 is refused here with a message even
        // though spend would round it to 10.
        if (InheritedSunCells.get(player) < COST) {
            player.m_5661_(Component.m_237113_("Not enough Inherited Sun Cells! (" + (int) COST + " required)"), true);
            return;
        }
        if (!InheritedSunCells.spend(player, COST)) return;

        Vec3 direction = player.m_20154_().m_82541_();
        CHARGES.put(id, new Charge(now + CHARGE_TICKS, direction));
        LAST_SHOT.put(id, now + COOLDOWN_TICKS);
        player.f_19853_.m_5594_(null, player.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 0.6F, 1.6F);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Charge charge = CHARGES.get(player.m_20148_());
        if (charge == null) return;
        // Cancelling drops the charge without returning the spent cells, and the cooldown entry
        // stays in place.
        if (!player.m_6084_() || !InheritedSunCells.equipped(player)) {
            CHARGES.remove(player.m_20148_());
            return;
        }

        long now = player.f_19853_.m_46467_();
        if (now < charge.fireAt()) {
            // During the 10 charging ticks, particles appear below the eye on even game times.
            if (now % 2 == 0) {
                Vec3 eye = player.m_146892_();
                ((ServerLevel) player.f_19853_).m_8767_(GOLD, eye.f_82479_, eye.f_82480_ - 0.3D, eye.f_82481_,
                        4, 0.15D, 0.15D, 0.15D, 0.01D);
            }
            return;
        }
        CHARGES.remove(player.m_20148_());
        fire(player, charge.direction());
    }

    private static void fire(ServerPlayer player, Vec3 direction) {
        ServerLevel level = (ServerLevel) player.f_19853_;
        Vec3 start = player.m_146892_().m_82549_(direction.m_82490_(0.55D));
        double length = 12.0D;
        Set<Integer> hit = new HashSet<>();
        Vec3 end = start.m_82549_(direction.m_82490_(length));
        Set<BlockPos> broken = new HashSet<>();
        Vec3 side = direction.m_82537_(new Vec3(0, 1, 0));
        if (side.m_82556_() < 0.001D) side = direction.m_82537_(new Vec3(1, 0, 0));
        side = side.m_82541_();
        Vec3 lift = direction.m_82537_(side).m_82541_();

        // 49 samples at 0.25 spacing cover 0 to 12 blocks, matching length. When nothing blocks
        // the beam, end stays at start plus 12 times direction.
        for (int i = 0; i <= 48; i++) {
            double distance = i * 0.25D;
            Vec3 pos = start.m_82549_(direction.m_82490_(distance));
            BlockPos blockPos = new BlockPos(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            BlockState state = level.m_8055_(blockPos);
            // Only blocks with a non-empty collision shape affect the beam.
            if (!state.m_60795_() && !state.m_60812_(level, blockPos).m_83281_()) {
                // A fragile block is destroyed at most once per position, and only when the game
                // rule allows. Otherwise it neither breaks nor stops the beam. Any other solid
                // block ends the beam at this sample before that sample's entities are checked.
                if (fragile(state) && broken.add(blockPos) && level.m_46469_().m_46207_(GameRules.f_46132_)) {
                    level.m_46953_(blockPos, false, player);
                } else if (!fragile(state)) {
                    end = pos;
                    break;
                }
            }

            // A 0.96-wide box around each sample finds living entities other than the shooter. The
            // set of entity ids means each entity takes the 14 damage only once, even where boxes
            // overlap.
            AABB area = new AABB(pos.f_82479_ - 0.48D, pos.f_82480_ - 0.48D, pos.f_82481_ - 0.48D,
                    pos.f_82479_ + 0.48D, pos.f_82480_ + 0.48D, pos.f_82481_ + 0.48D);
            for (Entity entity : level.m_6249_(player, area,
                    e -> e instanceof LivingEntity && e.m_6084_())) {
                if (hit.add(entity.m_19879_())) entity.m_6469_(DamageSource.m_19344_(player), DAMAGE);
            }
        }

        // The visible beam spans from start to wherever the trace ended.
        level.m_7967_(InheritedSunMaxCannonBeamEntity.create(level, start, end));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 0.7F);
    }

    /**
     * A fixed set of ten blocks that the beam breaks through instead of stopping at.
     */
    private static boolean fragile(BlockState state) {
        return state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_50185_)
                || state.m_60713_(Blocks.f_50033_) || state.m_60713_(Blocks.f_152498_)
                || state.m_60713_(Blocks.f_50147_) || state.m_60713_(Blocks.f_50303_)
                || state.m_60713_(Blocks.f_50050_) || state.m_60713_(Blocks.f_50359_)
                || state.m_60713_(Blocks.f_50034_) || state.m_60713_(Blocks.f_50036_);
    }
}
