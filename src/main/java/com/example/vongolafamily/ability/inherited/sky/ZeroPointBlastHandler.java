/*
 * Fires a forward blast from a server player. It plays a sound, sprays a widening cone of pale
 * dust particles, then raises stepped walls of blocks on the ground ahead, out to RANGE rows. The
 * ground pass samples points along rows across the facing direction, resolves each one to a ground
 * block through findGround, and collects unique IceColumn entries; a second pass turns those into
 * block placements. Only cells actually filled are handed to ZeroPointFrozenEvents and
 * ZeroPointIceEvents. findGround may also remove blocks on its way down, so the blast can change
 * terrain beyond the placed cells.
 */
package com.example.vongolafamily.ability.inherited.sky;

import com.example.vongolafamily.events.ZeroPointFrozenEvents;
import com.example.vongolafamily.events.ZeroPointIceEvents;
import com.example.vongolafamily.sound.ModSounds;
import com.mojang.math.Vector3f;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ZeroPointBlastHandler {
    private static final int RANGE = 6;

    public static void fire(ServerPlayer player) {

        ServerLevel level = player.m_9236_();

        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                ModSounds.ZERO_POINT_BLAST.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        DustParticleOptions zeroPointIce =
                new DustParticleOptions(new Vector3f(0.88F, 0.97F, 1.0F), 1.35F);

        // Horizontal forward direction and its perpendicular, used to lay out the ice.
        Vec3 look = player.m_20154_();
        Vec3 forward = new Vec3(look.f_82479_, 0.0D, look.f_82481_);

        if (forward.m_82556_() < 0.001D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            forward = forward.m_82541_();
        }

        // Swapping X and Z and negating one makes right perpendicular to forward in the horizontal
        // plane, e.g. forward (0,0,1) gives right (-1,0,0).
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_).m_82541_();
        Vec3 origin = new Vec3(
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_()
        );

        Vec3 particleForward = new Vec3(
                player.m_20154_().f_82479_,
                0.0D,
                player.m_20154_().f_82481_
        );

        if (particleForward.m_82556_() < 0.001D) {
            particleForward = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            particleForward = particleForward.m_82541_();
        }

        Vec3 particleRight = new Vec3(
                -particleForward.f_82481_,
                0.0D,
                particleForward.f_82479_
        );

        // Widening cone of particles pushed forward along the horizontal look direction.
        for (int step = 0; step < RANGE; step++) {
            // Rows sit 0.20, 0.38 … 1.10 blocks ahead and the cone widens with distance, e.g. step
            // 5: coneWidth = 0.05 + 1.10 × 0.22 = 0.292; twelve particles per row gives 72 in all.
            double distance = 0.20D + (step * 0.18D);
            double coneWidth = 0.05D + distance * 0.22D;

            for (int i = 0; i < 12; i++) {
                // Subtracting 0.5 centres each random draw on zero; only the sideways spread is
                // doubled, so the cone is twice as wide as it is tall.
                double side = (level.f_46441_.m_188500_() - 0.5D) * coneWidth * 2.0D;
                double vertical = (level.f_46441_.m_188500_() - 0.5D) * coneWidth;

                double spawnX = player.m_20185_() + particleForward.f_82479_ * distance + particleRight.f_82479_ * side;
                double spawnY = player.m_20186_() + 0.75D + vertical;
                double spawnZ = player.m_20189_() + particleForward.f_82481_ * distance + particleRight.f_82481_ * side;

                double speed = 0.55D + level.f_46441_.m_188500_() * 0.25D;

                // Each particle is sent with a count of 0 and the forward direction scaled by
                // speed (0.55 plus up to 0.25) in the offset slots.
                level.m_8767_(
                        zeroPointIce,
                        spawnX,
                        spawnY,
                        spawnZ,
                        0,
                        particleForward.f_82479_ * speed,
                        0.0D,
                        particleForward.f_82481_ * speed,
                        1.0D
                );
            }
        }

        // usedGroundPositions keeps the first entry when several samples land on the same ground
        // block, and since rows are visited nearest first, the lower height of the nearer row
        // wins.
        List<IceColumn> columns = new ArrayList<>();
        Set<BlockPos> usedGroundPositions = new HashSet<>();

        // Heights go 1, 2, then 3 from distance 3 on; half widths go 0, 1, 1, 2, 2, 3, so the wall
        // widens every second row.
        for (int distance = 1; distance <= RANGE; distance++) {
            int height;

            if (distance == 1) {
                height = 1;
            } else if (distance == 2) {
                height = 2;
            } else {
                height = 3;
            }

            double halfWidth;

            if (distance == 1) {
                halfWidth = 0.0D;
            } else if (distance == 2) {
                halfWidth = 1.0D;
            } else if (distance == 3) {
                halfWidth = 1.0D;
            } else if (distance == 4) {
                halfWidth = 2.0D;
            } else if (distance == 5) {
                halfWidth = 2.0D;
            } else {
                halfWidth = 3.0D;
            }

            double spacing = 0.25D;

            // With 0.25 spacing a row of half width h takes 8h + 1 samples (1, 9, 9, 17, 17, 25,
            // 78 in total); neighbouring samples often hit the same block and are dropped below.
            for (double sideways = -halfWidth; sideways <= halfWidth; sideways += spacing) {
                Vec3 sample = origin
                        .m_82549_(forward.m_82490_(distance))
                        .m_82549_(right.m_82490_(sideways));

                // The search starts 3 above the player's Y and findGround stops at (int) Y minus
                // 4, so ground is looked for in a band of about seven levels; samples with nothing
                // in that band are skipped.
                BlockPos samplePos = new BlockPos(
                        sample.f_82479_,
                        origin.f_82480_ + 3.0D,
                        sample.f_82481_
                );

                BlockPos ground = findGround(level, samplePos, (int) origin.f_82480_ - 4);

                if (ground == null) {
                    continue;
                }

                if (!usedGroundPositions.add(ground)) {
                    continue;
                }

                columns.add(new IceColumn(ground, height));
            }
        }

        // checkedPositions keeps overlapping columns (grounds stacked in one X/Z) from testing a
        // cell twice.
        Set<BlockPos> checkedPositions = new HashSet<>();
        Set<BlockPos> actualPlacedPositions = new HashSet<>();

        for (IceColumn column : columns) {
            for (int y = 1; y <= column.height; y++) {
                // Cells start one above the ground block, so height 3 fills ground+1 to ground+3.
                BlockPos icePos = column.ground.m_6630_(y);

                if (!checkedPositions.add(icePos)) {
                    continue;
                }

                if (!level.m_8055_(icePos).m_60795_()) {
                    continue;
                }

                // Cells whose block box meets the player's box are left unfilled, so the caster is
                // not enclosed.
                if (player.m_20191_().m_82381_(new AABB(icePos))) {
                    continue;
                }

                level.m_7731_(
                        icePos,
                        Blocks.f_50354_.m_49966_(),
                        3
                );

                actualPlacedPositions.add(icePos);
            }
        }
        // Both handlers receive only the cells filled by this call, never pre-existing blocks that
        // were skipped.
        ZeroPointFrozenEvents.freezeEntitiesCaughtInIce(
                level,
                player,
                actualPlacedPositions
        );
        ZeroPointIceEvents.registerIce(level, new ArrayList<>(actualPlacedPositions));
        ZeroPointFrozenEvents.freezeEntitiesCaughtInIce(
                level,
                player,
                actualPlacedPositions
        );

        ZeroPointIceEvents.registerIce(level, new ArrayList<>(actualPlacedPositions));

    }

    /**
     * Scans a mutable copy of start down to minimumY inclusive and returns an immutable copy of
     * the first block failing m_60795_ whose neighbour above either passes m_60795_ or has the
     * replaceable material; null when the band holds none.
     */
    private static BlockPos findGround(ServerLevel level, BlockPos start, int minimumY) {
        BlockPos.MutableBlockPos pos = start.m_122032_();

        while (pos.m_123342_() >= minimumY) {
            BlockState state = level.m_8055_(pos);

            // Replaceable or tagged blocks are cleared and skipped while searching downward.
            if (state.m_60767_().m_76336_() || state.m_204336_(BlockTags.f_13041_)) {
                // These removals happen even if the search later returns null, so a failed search
                // can still change the world.
                if (!level.m_8055_(pos).m_60795_()) {
                    level.m_7471_(pos, false);
                }

                pos.m_122184_(0, -1, 0);
                continue;
            }

            if (!state.m_60795_()) {
                BlockPos above = pos.m_7494_();

                if (level.m_8055_(above).m_60767_().m_76336_()) {
                    if (!level.m_8055_(above).m_60795_()) {
                        level.m_7471_(above, false);
                    }

                    return pos.m_7949_();
                }

                if (level.m_8055_(above).m_60795_()) {
                    return pos.m_7949_();
                }
            }

            // A block whose neighbour above passes neither test is not ground, and the scan moves
            // one level lower.
            pos.m_122184_(0, -1, 0);
        }

        return null;
    }

    private ZeroPointBlastHandler() {
    }

    /**
     * Pairs a ground block with the number of cells (1 to 3, set by row distance) to fill above
     * it.
     */
    private static class IceColumn {
        private final BlockPos ground;
        private final int height;

        private IceColumn(BlockPos ground, int height) {
            this.ground = ground;
            this.height = height;
        }
    }
}
