/*
 * Fires the inherited C.A.I. weapon that matches the sender's selected fuel: Storm flame arrow,
 * Rain torpedo, Cloud rocket, Sun bullet, or a Lightning rail laser resolved at once on the
 * server. Each weapon first checks hasFuel and sends a message naming the fuel when it is short.
 * consumeFuel is called only right before acting, so a failed consume leaves nothing spawned or
 * damaged. The laser picks targets along the aim line, damages them, breaks blocks along its
 * length and spawns a visual beam entity.
 */
package com.example.vongolafamily.network;

import com.example.vongolafamily.ability.inherited.storm.cai.CaiFuelType;
import com.example.vongolafamily.effect.DisintegrationHandler;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.inherited.storm.InheritedCloudStormPropagationRocketEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedLightningStormRailBeamEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedRainStormTorpedoEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedStormFlameArrowEntity;
import com.example.vongolafamily.entity.inherited.storm.InheritedSunStormAccelBulletEntity;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.ClientboundCaiFlameArrowVisualPacket;
import com.example.vongolafamily.server.InheritedCaiFuelManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class ServerboundInheritedCaiPrimaryPacket {

    /**
     * Fuel units per shot for each weapon, checked with hasFuel and spent with consumeFuel for the
     * matching CaiFuelType.
     */
    private static final int FLAME_ARROW_FUEL_COST = 8;
    private static final int QUENCHING_TORPEDO_FUEL_COST = 12;
    private static final int PROPAGATION_ROCKET_FUEL_COST = 10;
    private static final int ACCEL_BULLET_FUEL_COST = 1;
    private static final int RAIL_LASER_FUEL_COST = 20;
    /**
     * The beam stops early at the fourth living target it meets (RAIL_LASER_MAX_TARGETS);
     * otherwise it runs the full RAIL_LASER_RANGE of 25.0.
     */
    private static final double RAIL_LASER_RANGE = 25.0D;
    private static final float RAIL_LASER_DAMAGE = 20.0F;
    private static final int RAIL_LASER_MAX_TARGETS = 4;
    /**
     * Padding applied through m_82400_ to the search box and to each target box.
     * RAIL_LASER_BLOCK_STEP is the spacing of the block-breaking samples along the beam.
     */
    private static final double RAIL_LASER_ENTITY_WIDTH = 0.45D;
    private static final double RAIL_LASER_BLOCK_STEP = 0.25D;

    public static void encode(ServerboundInheritedCaiPrimaryPacket message, FriendlyByteBuf buffer) {
    }

    public static ServerboundInheritedCaiPrimaryPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundInheritedCaiPrimaryPacket();
    }

    public static void handle(ServerboundInheritedCaiPrimaryPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // canUseInheritedCai gates every weapon; a false result drops the packet without
            // feedback.
            if (!InheritedCaiFuelManager.canUseInheritedCai(player)) {
                return;
            }

            // At most one branch runs per packet; a selected value matching none of the five types
            // does nothing.
            CaiFuelType selected = InheritedCaiFuelManager.getSelectedFuel(player);
            if (selected == CaiFuelType.STORM) {
                fireStormFlameArrow(player);
                return;
            }

            if (selected == CaiFuelType.RAIN) {
                fireQuenchingTorpedo(player);
                return;
            }
            if (selected == CaiFuelType.LIGHTNING) {
                firePiercingRailLaser(player);
                return;
            }
            if (selected == CaiFuelType.CLOUD) {
                firePropagationRocket(player);
                return;
            }

            if (selected == CaiFuelType.SUN) {
                fireAccelBullet(player);
            }
        });
        context.setPacketHandled(true);
    }

    private static void fireStormFlameArrow(ServerPlayer player) {
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.STORM, FLAME_ARROW_FUEL_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Storm fuel!"), true);
            return;
        }

        // The entity is built before fuel is consumed but added to the level only after
        // consumeFuel succeeds. If consume fails, the unspawned arrow is simply dropped.
        InheritedStormFlameArrowEntity arrow = new InheritedStormFlameArrowEntity(
                ModEntities.INHERITED_STORM_FLAME_ARROW.get(),
                player.f_19853_,
                player
        );
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.STORM, FLAME_ARROW_FUEL_COST)) {
            return;
        }
        // The visual packet goes out only when m_7967_ reports success.
        if (player.f_19853_.m_7967_(arrow)) {
            ModMessages.sendToTrackingAndSelf(
                    new ClientboundCaiFlameArrowVisualPacket(player.m_19879_()),
                    player
            );
        }
    }

    private static void fireQuenchingTorpedo(ServerPlayer player) {
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.RAIN, QUENCHING_TORPEDO_FUEL_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Rain fuel!"), true);
            return;
        }

        InheritedRainStormTorpedoEntity torpedo = new InheritedRainStormTorpedoEntity(
                ModEntities.INHERITED_RAIN_STORM_TORPEDO.get(),
                player.f_19853_,
                player
        );
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.RAIN, QUENCHING_TORPEDO_FUEL_COST)) {
            return;
        }
        // Unlike the arrow, the torpedo, rocket and bullet spawns send no visual packet and ignore
        // the m_7967_ result.
        player.f_19853_.m_7967_(torpedo);
    }

    private static void firePropagationRocket(ServerPlayer player) {
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.CLOUD, PROPAGATION_ROCKET_FUEL_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Cloud fuel!"), true);
            return;
        }

        InheritedCloudStormPropagationRocketEntity rocket = new InheritedCloudStormPropagationRocketEntity(
                ModEntities.INHERITED_CLOUD_STORM_PROPAGATION_ROCKET.get(),
                player.f_19853_,
                player
        );
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.CLOUD, PROPAGATION_ROCKET_FUEL_COST)) {
            return;
        }
        player.f_19853_.m_7967_(rocket);
    }

    private static void fireAccelBullet(ServerPlayer player) {
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.SUN, ACCEL_BULLET_FUEL_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Sun fuel!"), true);
            return;
        }

        InheritedSunStormAccelBulletEntity bullet = new InheritedSunStormAccelBulletEntity(
                ModEntities.INHERITED_SUN_STORM_ACCEL_BULLET.get(),
                player.f_19853_,
                player
        );
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.SUN, ACCEL_BULLET_FUEL_COST)) {
            return;
        }
        player.f_19853_.m_7967_(bullet);
    }

    private static void firePiercingRailLaser(ServerPlayer player) {
        if (!InheritedCaiFuelManager.hasFuel(player, CaiFuelType.LIGHTNING, RAIL_LASER_FUEL_COST)) {
            player.m_5661_(Component.m_237113_("Not enough Lightning fuel!"), true);
            return;
        }

        ServerLevel level = player.m_9236_();
        // The ray runs from start along direction, and maximumEnd lies RAIL_LASER_RANGE along it.
        // The padded box around both points bounds the candidate query.
        Vec3 direction = player.m_20154_().m_82541_();
        Vec3 start = player.m_146892_();
        Vec3 maximumEnd = start.m_82549_(direction.m_82490_(RAIL_LASER_RANGE));
        AABB searchBox = new AABB(start, maximumEnd).m_82400_(RAIL_LASER_ENTITY_WIDTH);

        // Keeps only candidates for which m_6084_ is true and that are not the shooter. Entities
        // inside the box but off the line are filtered out below.
        List<LivingEntity> candidates = level.m_6443_(
                LivingEntity.class,
                searchBox,
                candidate -> candidate.m_6084_() && candidate != player
        );

        // Sorts ascending by start.m_82557_ to each candidate's m_20182_, so targets are taken in
        // that order and the cap keeps the first four.
        candidates.sort(Comparator.comparingDouble(
                candidate -> start.m_82557_(candidate.m_20182_())
        ));

        List<LivingEntity> penetratedTargets = new ArrayList<>();
        double finalBeamDistance = RAIL_LASER_RANGE;

        for (LivingEntity target : candidates) {
            AABB targetBox = target.m_20191_().m_82400_(RAIL_LASER_ENTITY_WIDTH);
            // A candidate counts if its padded box contains start or the segment from start to
            // maximumEnd crosses it. Boxes inside the broad search box but off the line are
            // skipped.
            if (!targetBox.m_82390_(start) && targetBox.m_82371_(start, maximumEnd).isEmpty()) {
                continue;
            }

            penetratedTargets.add(target);
            // On the fourth hit the beam is cut where the segment enters that target's box,
            // falling back to the target's position. For example, an entry point 12 from start
            // gives a finalBeamDistance of 12 instead of 25.
            if (penetratedTargets.size() >= RAIL_LASER_MAX_TARGETS) {
                Vec3 hitPoint = targetBox.m_82371_(start, maximumEnd).orElse(target.m_20182_());
                finalBeamDistance = Math.min(RAIL_LASER_RANGE, start.m_82554_(hitPoint));
                break;
            }
        }

        Vec3 end = start.m_82549_(direction.m_82490_(finalBeamDistance));

        // Fuel is spent after targeting but before any damage or block breaking, so a failed
        // consume leaves targets and blocks untouched.
        if (!InheritedCaiFuelManager.consumeFuel(player, CaiFuelType.LIGHTNING, RAIL_LASER_FUEL_COST)) {
            return;
        }

        DamageSource railDamage = DamageSource.m_19367_(player, player);
        // Each penetrated target takes 20 damage and 2 disintegration stacks. With fewer than four
        // hits the same applies and the beam keeps its full length.
        for (LivingEntity target : penetratedTargets) {
            target.m_6469_(railDamage, RAIL_LASER_DAMAGE);
            DisintegrationHandler.addStacks(target, 2);
        }

        Set<BlockPos> visitedBlocks = new HashSet<>();
        double destructionRadius = 0.85D;
        // Samples every 0.25 along the beam, so a beam of 25 gives 101 samples, from 0 to 25
        // inclusive. Around each sample, the 27 blocks of the 3x3x3 neighborhood are tested.
        for (double distance = 0.0D; distance <= finalBeamDistance; distance += RAIL_LASER_BLOCK_STEP) {
            Vec3 sample = start.m_82549_(direction.m_82490_(distance));
            BlockPos center = new BlockPos(
                    (int) Math.floor(sample.f_82479_),
                    (int) Math.floor(sample.f_82480_),
                    (int) Math.floor(sample.f_82481_)
            );

            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos blockPos = center.m_7918_(x, y, z);
                        Vec3 blockCenter = Vec3.m_82512_(blockPos);
                        // Keeps only blocks whose center lies within 0.85 of the sample. When
                        // visitedBlocks.add returns false, the block was already handled by an
                        // earlier sample and is skipped.
                        if (blockCenter.m_82554_(sample) > destructionRadius || !visitedBlocks.add(blockPos)) {
                            continue;
                        }

                        BlockState state = level.m_8055_(blockPos);
                        if (state.m_60795_()) {
                            continue;
                        }

                        float destroySpeed = state.m_60800_(level, blockPos);
                        // A negative value from m_60800_ marks a block this loop never breaks.
                        // Every other block not matched by m_60795_ is passed to m_46953_, with
                        // false and the shooter as the other arguments.
                        if (destroySpeed < 0.0F) {
                            continue;
                        }

                        level.m_46953_(blockPos, false, player);
                    }
                }
            }
        }


        InheritedLightningStormRailBeamEntity beam = new InheritedLightningStormRailBeamEntity(
                ModEntities.INHERITED_LIGHTNING_STORM_RAIL_BEAM.get(),
                level
        );
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 eyePos = player.m_146892_();
        // The visual starts 0.5 ahead of the eye position along the look vector and is given
        // finalBeamDistance as its length.
        Vec3 visualStart = eyePos.m_82549_(look.m_82490_(0.5D));
        beam.configureBeam(visualStart, look, (float) finalBeamDistance);
        level.m_7967_(beam);
    }
}
