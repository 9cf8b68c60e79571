/*
 * Spawns one entity of type ModEntities.REBORN when the item is used on a block. All of the work
 * happens only on a ServerLevel. Afterwards one item is taken from the held stack, unless there is
 * a player whose f_35937_ ability flag is set.
 */
package com.example.vongolafamily.item;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.RebornEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class RebornSpawnEggItem extends Item {
    public RebornSpawnEggItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // On the client this returns SUCCESS without spawning anything, so only the server creates
        // the entity.
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        // The spawn block is the clicked position shifted one step toward the clicked face.
        BlockPos spawnPos = context.m_8083_().m_121945_(context.m_43719_());
        RebornEntity reborn = ModEntities.REBORN.get().m_20615_(level);
        // If entity creation returns null, the use fails before anything is placed or consumed.
        if (reborn == null) {
            return InteractionResult.FAIL;
        }

        // Adding 0.5 to X and Z centres the entity in the block column, while Y stays on the
        // block's bottom face.
        reborn.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                context.m_7074_(), 0.0F);
        // Spawn setup runs before m_7967_ adds the entity to the level, with SPAWN_EGG as the
        // reason and null for both trailing arguments.
        reborn.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(reborn);

        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
