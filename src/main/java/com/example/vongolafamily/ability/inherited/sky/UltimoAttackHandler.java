/*
 * Fires a beam along the player's look direction once 500 flame has been consumed. It first stops
 * the charge sound, plays the release sound and starts UltimoChargeHandler's cooldown; below Hyper
 * Will level 35 it also ends Hyper Dying Will and hurts the player. It then raycasts for the first
 * block and extends the beam past it. Along that line it breaks a corridor three blocks wide,
 * deals 80 damage to each living entity the beam overlaps and draws a layered particle spiral
 * ending in a burst. The beam's endpoints also go to the firing player in an UltimoBeamS2CPacket.
 */
package com.example.vongolafamily.ability.inherited.sky;

import com.example.vongolafamily.ability.inherited.InheritedFlameHandler;
import com.example.vongolafamily.networking.ModMessages;
import com.example.vongolafamily.networking.packet.UltimoBeamS2CPacket;
import com.example.vongolafamily.sound.ModSounds;
import com.mojang.math.Vector3f;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class UltimoAttackHandler {
    private static final double SEARCH_RANGE = 25.0D;
    private static final double PENETRATION_DISTANCE = 15.0D;
    private static final int ULTIMO_MASTERY_LEVEL = 35;

    public static void fire(ServerPlayer player) {
        // When consume returns false nothing else runs: no sound, no cooldown, no self-damage and
        // no beam.
        if (!InheritedFlameHandler.consume(player, 500)) {
            return;
        }

        // Stops the ultimo_charge sound in the PLAYERS category for this player only, before the
        // release sound plays.
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(
                new ResourceLocation("vongolafamily", "ultimo_charge"),
                SoundSource.PLAYERS
        ));

        player.f_19853_.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.ULTIMO_RELEASE.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        // The cooldown starts right after the flame is paid, whichever mastery branch follows.
        UltimoChargeHandler.startCooldown(player);

        // Reads the same persistent key that HyperDyingWillHandler uses for the Hyper Will level.
        int hyperWillLevel = player.getPersistentData().m_128451_("vongolafamily_hyper_level");
        boolean ultimoMastered = hyperWillLevel >= ULTIMO_MASTERY_LEVEL;

        if (!ultimoMastered) {
            // Ends the effect if it is present, which also starts Hyper Dying Will's own cooldown,
            // then sets the vongolafamily_ultimo_safe_fall flag and applies 10 damage.
            HyperDyingWillHandler.forceDeactivate(player);
            player.getPersistentData().m_128379_("vongolafamily_ultimo_safe_fall", true);
            player.m_6469_(DamageSource.f_19319_, 10.0F);
            player.m_5661_(Component.m_237113_("You have not mastered this flame yet..."), true);
        } else {
            player.m_5661_(Component.m_237113_("You've gotten stronger, but you shouldn't push it."), true);
        }

        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 searchEnd = start.m_82549_(look.m_82490_(SEARCH_RANGE));

        // Raycast from the eye position against block collision shapes only, ignoring fluids;
        // entities play no part in this test.
        BlockHitResult hit = player.f_19853_.m_45547_(new ClipContext(
                start,
                searchEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));

        double beamLength;
        // The beam reaches 15 blocks past a hit. A wall at 8 blocks gives 23, and a hit at 20
        // gives 35, longer than SEARCH_RANGE; a miss gives exactly 25.
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            double hitDistance = start.m_82554_(hit.m_82450_());
            beamLength = hitDistance + PENETRATION_DISTANCE;
        } else {
            beamLength = SEARCH_RANGE;
        }

        Vec3 finalEnd = start.m_82549_(look.m_82490_(beamLength));

        ModMessages.sendToPlayer(new UltimoBeamS2CPacket(start, finalEnd, 12), player);

        Set<BlockPos> destroyedPositions = new HashSet<>();

        // Builds a right/up basis perpendicular to look. When look is within about 18 degrees of
        // vertical, the world X axis replaces Y so the cross product does not collapse toward
        // zero.
        Vec3 destructionUp = new Vec3(0.0D, 1.0D, 0.0D);
        if (Math.abs(look.m_82526_(destructionUp)) > 0.95D) {
            destructionUp = new Vec3(1.0D, 0.0D, 0.0D);
        }
        Vec3 destructionRight = look.m_82537_(destructionUp).m_82541_();
        Vec3 destructionRealUp = destructionRight.m_82537_(look).m_82541_();

        double destructionStep = 0.25D;
        // Walks the beam in quarter-block steps from 0.5. At each step it tests a 3 by 3 grid of
        // points offset one unit along right and up, so the corridor is about three blocks across.
        for (double distance = 0.5D; distance <= beamLength; distance += destructionStep) {
            Vec3 center = start.m_82549_(look.m_82490_(distance));

            for (int horizontal = -1; horizontal <= 1; horizontal++) {
                for (int vertical = -1; vertical <= 1; vertical++) {
                    Vec3 blockPoint = center
                            .m_82549_(destructionRight.m_82490_(horizontal))
                            .m_82549_(destructionRealUp.m_82490_(vertical));

                    BlockPos blockPos = new BlockPos(
                            (int) Math.floor(blockPoint.f_82479_),
                            (int) Math.floor(blockPoint.f_82480_),
                            (int) Math.floor(blockPoint.f_82481_)
                    );

                    // add runs first, so each position is examined only once even if it fails the
                    // other checks. A block is broken only if it is not m_60795_ and its m_60800_
                    // value is non-negative.
                    if (destroyedPositions.add(blockPos) && !player.f_19853_.m_8055_(blockPos).m_60795_()
                            && player.f_19853_.m_8055_(blockPos).m_60800_(player.f_19853_, blockPos) >= 0.0F) {
                        player.f_19853_.m_46953_(blockPos, false, player);
                    }
                }
            }
        }

        float ULTIMO_DAMAGE = 80.0f;
        // Coarse pre-filter: the box spanning the beam, grown by 2, gathers candidates for the
        // exact test below.
        AABB beamSearchBox = new AABB(start, finalEnd).m_82400_(2.0D);
        List<LivingEntity> targets = player.f_19853_.m_6443_(
                LivingEntity.class,
                beamSearchBox,
                entity -> entity != player && entity.m_6084_()
        );

        for (LivingEntity target : targets) {
            boolean hitByBeam = false;
            AABB targetBox = target.m_20191_().m_82400_(0.25D);

            // Sweeps 3-block cubes centred on beam points every 0.25 blocks against the target box
            // grown by 0.25. The first overlap marks a hit, so each target is damaged at most once
            // per firing.
            for (double distance = 0.0D; distance <= beamLength; distance += 0.25D) {
                Vec3 beamPoint = start.m_82549_(look.m_82490_(distance));
                AABB beamSection = new AABB(
                        beamPoint.f_82479_ - 1.5D,
                        beamPoint.f_82480_ - 1.5D,
                        beamPoint.f_82481_ - 1.5D,
                        beamPoint.f_82479_ + 1.5D,
                        beamPoint.f_82480_ + 1.5D,
                        beamPoint.f_82481_ + 1.5D
                );

                if (beamSection.m_82381_(targetBox)) {
                    hitByBeam = true;
                    break;
                }
            }

            if (hitByBeam) {
                target.m_6469_(DamageSource.m_19344_(player), ULTIMO_DAMAGE);
            }
        }

        // Three dust styles for core, middle ring and outer shell, shrinking in scale from 1.45 to
        // 1.05.
        DustParticleOptions coreParticle = new DustParticleOptions(new Vector3f(1.0F, 1.0F, 0.9F), 1.45F);
        DustParticleOptions middleParticle = new DustParticleOptions(new Vector3f(1.0F, 0.72F, 0.18F), 1.25F);
        DustParticleOptions outerParticle = new DustParticleOptions(new Vector3f(1.0F, 0.32F, 0.03F), 1.05F);

        double stepSize = 0.45D;

        Vec3 beamUp = new Vec3(0.0D, 1.0D, 0.0D);
        if (Math.abs(look.m_82526_(beamUp)) > 0.95D) {
            beamUp = new Vec3(1.0D, 0.0D, 0.0D);
        }

        Vec3 beamRight = look.m_82537_(beamUp).m_82541_();
        Vec3 beamRealUp = beamRight.m_82537_(look).m_82541_();

        // Every 0.45 blocks: one core particle on the axis, four middle particles at radius 0.7
        // whose phase advances 0.45 rad per block, and four outer particles at radius 1.35 turning
        // the other way at 0.30 rad per block.
        for (double distance = 0.0D; distance <= beamLength; distance += stepSize) {
            Vec3 center = start.m_82549_(look.m_82490_(distance));

            player.m_9236_().m_8767_(
                    coreParticle,
                    center.f_82479_,
                    center.f_82480_,
                    center.f_82481_,
                    1,
                    0.02D,
                    0.02D,
                    0.02D,
                    0.0D
            );

            double middleRadius = 0.7D;
            for (int i = 0; i < 4; i++) {
                // Quarter turns space the four particles; at distance 10 the first one sits at 4.5
                // rad.
                double angle = Math.PI * 0.5D * i + distance * 0.45D;

                Vec3 offset = beamRight.m_82490_(Math.cos(angle) * middleRadius)
                        .m_82549_(beamRealUp.m_82490_(Math.sin(angle) * middleRadius));

                Vec3 middlePos = center.m_82549_(offset);

                player.m_9236_().m_8767_(
                        middleParticle,
                        middlePos.f_82479_,
                        middlePos.f_82480_,
                        middlePos.f_82481_,
                        1,
                        0.02D,
                        0.02D,
                        0.02D,
                        0.0D
                );
            }

            double outerRadius = 1.35D;
            for (int i = 0; i < 4; i++) {
                double angle = Math.PI * 0.5D * i - distance * 0.30D;

                Vec3 offset = beamRight.m_82490_(Math.cos(angle) * outerRadius)
                        .m_82549_(beamRealUp.m_82490_(Math.sin(angle) * outerRadius));

                Vec3 shellPos = center.m_82549_(offset);

                player.m_9236_().m_8767_(
                        outerParticle,
                        shellPos.f_82479_,
                        shellPos.f_82480_,
                        shellPos.f_82481_,
                        1,
                        0.03D,
                        0.03D,
                        0.03D,
                        0.0D
                );
            }
        }

        // Eighteen single-particle calls with spread 1.3 and speed 0.05 form a burst at the beam
        // end.
        for (int i = 0; i < 18; i++) {
            double spread = 1.3D;
            player.m_9236_().m_8767_(
                    outerParticle,
                    finalEnd.f_82479_,
                    finalEnd.f_82480_,
                    finalEnd.f_82481_,
                    1,
                    spread,
                    spread,
                    spread,
                    0.05D
            );
        }
    }

    private UltimoAttackHandler() {
    }
}
