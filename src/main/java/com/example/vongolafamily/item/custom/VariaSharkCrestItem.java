/*
 * Consumable crest that summons a SqualoEntity near the player, but only while the server level
 * reports rain. It creates the entity first, then searches outward from a point three blocks ahead
 * of the player for a standing spot. It finalizes the spawn there, adds the entity to the level
 * and consumes one crest. Every failure returns before the consume step, so the crest is kept; all
 * of them except a null entity also send an action-bar message.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.SqualoEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class VariaSharkCrestItem extends Item {
    public VariaSharkCrestItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns right away; the rain check, the search and the spawn all happen on
        // the server.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(stack, true);
        if (!(level instanceof ServerLevel sl)) return InteractionResultHolder.m_19100_(stack);

        if (!sl.m_46471_()) {
            player.m_5661_(Component.m_237113_("The Varia Shark Crest can only summon Squalo during rain."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        BlockPos origin = player.m_20183_();
        // Three blocks along the direction from m_6350_; the search is centred here rather than on
        // the player.
        BlockPos preferredLanding = origin.m_5484_(player.m_6350_(), 3);
        BlockPos landing = null;

        // Created before the search because each candidate is tested by moving this entity there
        // and checking free space with m_45786_.
        SqualoEntity squalo = ModEntities.SQUALO.get().m_20615_(sl);

        if (squalo == null) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Rings of growing square radius: radius 0 tests only the centre, and radius r tests the
        // 8r border cells of a (2r+1)-wide square, 225 cells in all by radius 7; the nearest ring
        // with a valid spot wins.
        for (int radius = 0; radius <= 7 && landing == null; radius++) {
            for (int dx = -radius; dx <= radius && landing == null; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;

                    int x = preferredLanding.m_123341_() + dx;
                    int z = preferredLanding.m_123343_() + dz;
                    // Y comes from the MOTION_BLOCKING_NO_LEAVES heightmap and must then lie
                    // within 8 blocks of the player's Y.
                    int y = sl.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos candidate = new BlockPos(x, y, z);
                    if (Math.abs(y - origin.m_123342_()) > 8) continue;
                    // The candidate and the block above must pass both the fluid and the
                    // block-state checks, the block two up must pass the block-state check, and
                    // the block below must pass m_60783_ for its upward face.
                    if (!sl.m_6425_(candidate).m_76178_() || !sl.m_6425_(candidate.m_7494_()).m_76178_()) continue;
                    if (!sl.m_8055_(candidate).m_60795_() || !sl.m_8055_(candidate.m_7494_()).m_60795_()) continue;
                    if (!sl.m_8055_(candidate.m_6630_(2)).m_60795_()) continue;
                    if (!sl.m_8055_(candidate.m_7495_()).m_60783_(sl, candidate.m_7495_(), Direction.UP)) continue;

                    // Centred on the block with a random yaw; the entity keeps this position when
                    // the check passes, so it spawns exactly where it was tested.
                    squalo.m_7678_(x + 0.5D, y, z + 0.5D, sl.f_46441_.m_188501_() * 360.0F, 0.0F);
                    boolean spaceFree = sl.m_45786_(squalo);
                    if (spaceFree) {
                        landing = candidate;
                        // The break leaves the dz loop, and the landing == null conditions then
                        // end the dx and radius loops.
                        break;
                    }
                }
            }
        }

        if (landing == null) {
            player.m_5661_(Component.m_237113_("No safe ground nearby to summon Squalo."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Finalized with the landing's difficulty and the summoned spawn type, and m_21530_ is
        // applied, before the entity is added to the level.
        squalo.m_6518_(sl, sl.m_6436_(landing), MobSpawnType.MOB_SUMMONED, null, null);
        squalo.m_21530_();
        boolean spawned = sl.m_7967_(squalo);
        if (!spawned) {
            player.m_5661_(Component.m_237113_("Squalo could not be summoned."), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // The crest is used up only after a successful spawn, and not at all when the ability flag
        // f_35937_ is set.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        player.m_5661_(Component.m_237113_("VOIIII! Superbi Squalo has arrived!"), true);
        return InteractionResultHolder.m_19092_(stack, false);
    }
}
