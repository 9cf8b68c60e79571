/*
 * Server handler for the inherited Sky "step" teleport. It applies the same freeze, Sky-use and
 * Hyper Dying Will gates as the other Sky packets, then does a flame pre-check. A destination is
 * chosen from a block ray, an entity search and clearance tests; the cost is spent only after a
 * destination exists. The player is then moved, turning to face the target when one was picked,
 * with sound and dust trails played at both the departure and the arrival point.
 */
package com.example.vongolafamily.networking.packet;

import com.example.vongolafamily.ability.inherited.InheritedFlameHandler;
import com.example.vongolafamily.ability.inherited.sky.HyperDyingWillHandler;
import com.example.vongolafamily.ability.inherited.sky.InheritedSkyAbilityHelper;
import com.mojang.math.Vector3f;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sky Step moves the sender up to 20 blocks along their look. If a living entity is on the ray
 * before any block, the player lands 2 blocks behind it, facing it. Otherwise they land at the
 * farthest clear spot along the look before the first blocked one. It costs 30 flames, spent only once a destination is found.
 */
public class InheritedSkyStepPacket {

    /**
     * Flame cost; it is checked before any ray or block work so that poor players fail early, and
     * it is charged again through consume once a spot is found.
     */
    private static final int SKY_STEP_COST = 30;
    /**
     * Reach in blocks, used for the block ray, the entity search box, the ray segment end and the
     * fallback step count.
     */
    private static final double MAX_DISTANCE = 20.0;

    public static void encode(InheritedSkyStepPacket message, FriendlyByteBuf buffer) {
    }

    public static InheritedSkyStepPacket decode(FriendlyByteBuf buffer) {
        return new InheritedSkyStepPacket();
    }

    public static void handle(InheritedSkyStepPacket message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            if (player.getPersistentData().m_128471_("vongolafamily_flame_frozen")) {
                long frozenUntil = player.getPersistentData().m_128454_("vongolafamily_flame_frozen_end");
                if (player.f_19853_.m_46467_() <= frozenUntil) {
                    player.m_5661_(Component.m_237113_("Your flames are frozen!"), true);
                    return;
                }
                player.getPersistentData().m_128379_("vongolafamily_flame_frozen", false);
                player.getPersistentData().m_128473_("vongolafamily_flame_frozen_end");
            }

            if (!InheritedSkyAbilityHelper.canUse(player)) {
                return;
            }
            if (!HyperDyingWillHandler.isActive(player)) {
                return;
            }
            // Only a read here, so the heavier search below is skipped when the player cannot pay;
            // the actual deduction comes later and can still fail.
            if (InheritedFlameHandler.getFlames(player) < SKY_STEP_COST) {
                return;
            }

            // The look vector is normalised so that scaling by MAX_DISTANCE gives exactly 20
            // blocks and each fallback step exactly one block.
            Vec3 look = player.m_20154_().m_82541_();
            Vec3 start = player.m_20182_();
            Vec3 eyePosition = player.m_146892_();
            Vec3 lookEnd = eyePosition.m_82549_(look.m_82490_(MAX_DISTANCE));

            Vec3 chosenPosition = null;
            LivingEntity chosenTarget = null;
            // Block ray from the eyes, ignoring fluids, with partial tick 0. If it hits, entities
            // are only accepted when nearer than the hit point; for example, a wall 8 blocks away
            // limits targets to a squared distance below 64.
            HitResult blockHit = player.m_19907_(MAX_DISTANCE, 0.0F, false);
            double blockDistanceSq = MAX_DISTANCE * MAX_DISTANCE;
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                blockDistanceSq = eyePosition.m_82557_(blockHit.m_82450_());
            }
            // Broad-phase box: the player's box stretched 20 blocks along the look and grown by 1
            // on every side, so anything the ray could touch is collected; the exact test follows.
            AABB searchBox = player.m_20191_()
                    .m_82369_(look.m_82490_(MAX_DISTANCE))
                    .m_82400_(1.0D);

            double closestEntityDistanceSq = blockDistanceSq;
            for (LivingEntity candidate : player.f_19853_.m_6443_(
                    LivingEntity.class,
                    searchBox,
                    entity -> entity != player && entity.m_6084_())) {
                // Each candidate's box is padded by 0.3 and clipped against the eye-to-lookEnd
                // segment; the entry point found, if any, is compared by squared distance so the
                // first entity along the ray wins.
                Optional<Vec3> intersection = candidate.m_20191_()
                        .m_82400_(0.3D)
                        .m_82371_(eyePosition, lookEnd);
                if (intersection.isEmpty()) {
                    continue;
                }

                double distanceSq = eyePosition.m_82557_(intersection.get());
                if (distanceSq < closestEntityDistanceSq) {
                    closestEntityDistanceSq = distanceSq;
                    chosenTarget = candidate;
                }
            }

            if (chosenTarget != null) {
                Vec3 targetLook = chosenTarget.m_20154_();
                // Only the horizontal part of the target's look is used, so "behind" stays level.
                // A target looking almost straight up or down (length squared at most 0.001) gets
                // no behind spot, and the code falls back to the ray walk.
                Vec3 horizontalTargetLook = new Vec3(targetLook.f_82479_, 0.0D, targetLook.f_82481_);
                if (horizontalTargetLook.m_82556_() > 0.001D) {
                    horizontalTargetLook = horizontalTargetLook.m_82541_();
                    // Example: a target at (10, 64, 0) facing +x gives a behind point of (8, 64,
                    // 0).
                    Vec3 behindTarget = chosenTarget.m_20182_().m_82546_(horizontalTargetLook.m_82490_(2.0D));
                    BlockPos feet = new BlockPos(behindTarget.f_82479_, behindTarget.f_82480_, behindTarget.f_82481_);
                    BlockPos head = feet.m_7494_();
                    // A spot counts as clear only when both the feet block and the block above it
                    // have an empty collision shape, which leaves room for a two-block-tall
                    // player.
                    boolean feetClear = player.f_19853_.m_8055_(feet).m_60812_(player.f_19853_, feet).m_83281_();
                    boolean headClear = player.f_19853_.m_8055_(head).m_60812_(player.f_19853_, head).m_83281_();

                    if (feetClear && headClear) {
                        // Y is snapped to the feet block's integer Y while X and Z keep their
                        // fractional values.
                        chosenPosition = new Vec3(behindTarget.f_82479_, feet.m_123342_(), behindTarget.f_82481_);
                    }
                }
            }

            if (chosenPosition == null) {
                // Dropping the target here means a failed behind-spot check ends in a plain
                // teleport with no turn toward the entity.
                chosenTarget = null;
                // Tries 1, 2, … 20 blocks along the unit look from the feet and stops at the first
                // blocked spot, so the farthest clear spot before it wins. If none are clear,
                // nothing happens and no flames are spent.
                for (int i = 1; i <= (int) MAX_DISTANCE; i++) {
                    Vec3 candidate = start.m_82520_(
                            look.f_82479_ * i,
                            look.f_82480_ * i,
                            look.f_82481_ * i
                    );

                    BlockPos feet = new BlockPos(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
                    BlockPos head = feet.m_7494_();
                    boolean feetClear = player.f_19853_.m_8055_(feet).m_60812_(player.f_19853_, feet).m_83281_();
                    boolean headClear = player.f_19853_.m_8055_(head).m_60812_(player.f_19853_, head).m_83281_();

                    if (!feetClear || !headClear) {
                        break;
                    }
                    chosenPosition = new Vec3(candidate.f_82479_, feet.m_123342_(), candidate.f_82481_);
                }
            }

            if (chosenPosition == null) {
                return;
            }

            // Consume can still fail even after the earlier pre-check; in that case the player is
            // not moved and no effects play.
            if (!InheritedFlameHandler.consume(player, SKY_STEP_COST)) {
                return;
            }

            ServerLevel level = player.m_9236_();
            Vec3 oldPosition = player.m_20182_();

            // Flat facing direction used only for the particle layout. Looking straight up or down
            // leaves no horizontal part, so it defaults to +z to avoid normalising a zero vector.
            Vec3 horizontalFacing = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
            if (horizontalFacing.m_82556_() < 0.001D) {
                horizontalFacing = new Vec3(0.0D, 0.0D, 1.0D);
            } else {
                horizontalFacing = horizontalFacing.m_82541_();
            }
            // Rotates the facing 90° about the vertical axis; for example, facing (0, 0, 1) gives
            // whooshRight (-1, 0, 0).
            Vec3 whooshRight = new Vec3(-horizontalFacing.f_82481_, 0.0D, horizontalFacing.f_82479_);

            DustParticleOptions skyFlame = new DustParticleOptions(new Vector3f(1.0F, 0.58F, 0.12F), 1.15F);

            Vec3 departureCenter = oldPosition.m_82520_(0.0D, 1.0D, 0.0D);
            level.m_6263_(
                    null,
                    departureCenter.f_82479_,
                    departureCenter.f_82480_,
                    departureCenter.f_82481_,
                    SoundEvents.f_11874_,
                    SoundSource.PLAYERS,
                    1.2F,
                    2.5F
            );
            // Thirty-five particles spread 0.15 to 1.2 blocks to the whooshRight side of a point
            // one block above the old feet, with ±0.85 height jitter and ±0.225 depth jitter.
            // Because the count is 0, the x and z offsets act as a direction, so each particle
            // moves along whooshRight at speed 0.45.
            for (int i = 0; i < 35; i++) {
                double trailProgress = player.m_217043_().m_188500_();
                double distanceFromPlayer = 0.15D + trailProgress * 1.05D;
                double heightOffset = (player.m_217043_().m_188500_() - 0.5D) * 1.7D;
                double depthOffset = (player.m_217043_().m_188500_() - 0.5D) * 0.45D;
                Vec3 spawn = departureCenter
                        .m_82549_(whooshRight.m_82490_(distanceFromPlayer))
                        .m_82549_(horizontalFacing.m_82490_(depthOffset))
                        .m_82520_(0.0D, heightOffset, 0.0D);

                level.m_8767_(
                        skyFlame,
                        spawn.f_82479_,
                        spawn.f_82480_,
                        spawn.f_82481_,
                        0,
                        whooshRight.f_82479_,
                        0.0D,
                        whooshRight.f_82481_,
                        0.45D
                );
            }

            // Eye height is added to the landing Y so the aim is measured from where the eyes will
            // be, not from where they are now.
            if (chosenTarget != null) {
                Vec3 targetEyes = chosenTarget.m_146892_();
                double playerEyeX = chosenPosition.f_82479_;
                double playerEyeY = chosenPosition.f_82480_ + player.m_20192_();
                double playerEyeZ = chosenPosition.f_82481_;

                double deltaX = targetEyes.f_82479_ - playerEyeX;
                double deltaY = targetEyes.f_82480_ - playerEyeY;
                double deltaZ = targetEyes.f_82481_ - playerEyeZ;
                double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

                // Converts atan2 into Minecraft yaw, where 0 faces +z. Example: a target straight
                // along +z gives atan2(1, 0) = 90°, and 90 - 90 = 0.
                float yaw = (float) (Mth.m_14136_(deltaZ, deltaX) * (180.0D / Math.PI)) - 90.0F;
                // The sign is flipped because Minecraft pitch is negative when looking up, so a
                // target above the landing eyes gives a negative pitch.
                float pitch = (float) -(Mth.m_14136_(deltaY, horizontalDistance) * (180.0D / Math.PI));

                // Teleports through the network connection so the new yaw and pitch reach the
                // client together with the position; the head rotation is then set to the same
                // yaw.
                player.f_8906_.m_9774_(
                        chosenPosition.f_82479_,
                        chosenPosition.f_82480_,
                        chosenPosition.f_82481_,
                        yaw,
                        pitch
                );
                player.m_5616_(yaw);
            } else {
                // Without a target, the player keeps their current rotation.
                player.m_6021_(chosenPosition.f_82479_, chosenPosition.f_82480_, chosenPosition.f_82481_);
            }

            Vec3 arrivalCenter = chosenPosition.m_82520_(0.0D, 1.0D, 0.0D);
            level.m_6263_(
                    null,
                    arrivalCenter.f_82479_,
                    arrivalCenter.f_82480_,
                    arrivalCenter.f_82481_,
                    SoundEvents.f_11874_,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.15F
            );
            // Mirror of the departure burst: particles are placed on the opposite side of the
            // arrival point (subtracting whooshRight) but still move along +whooshRight, so they
            // stream toward and past the landing point.
            for (int i = 0; i < 35; i++) {
                double trailProgress = player.m_217043_().m_188500_();
                double distanceFromPlayer = 0.15D + trailProgress * 1.05D;
                double heightOffset = (player.m_217043_().m_188500_() - 0.5D) * 1.7D;
                double depthOffset = (player.m_217043_().m_188500_() - 0.5D) * 0.45D;
                Vec3 spawn = arrivalCenter
                        .m_82546_(whooshRight.m_82490_(distanceFromPlayer))
                        .m_82549_(horizontalFacing.m_82490_(depthOffset))
                        .m_82520_(0.0D, heightOffset, 0.0D);

                level.m_8767_(
                        skyFlame,
                        spawn.f_82479_,
                        spawn.f_82480_,
                        spawn.f_82481_,
                        0,
                        whooshRight.f_82479_,
                        0.0D,
                        whooshRight.f_82481_,
                        0.45D
                );
            }
        });
        context.setPacketHandled(true);
    }
}
