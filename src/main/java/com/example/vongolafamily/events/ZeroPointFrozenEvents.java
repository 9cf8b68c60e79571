/*
 * Freezes living entities whose boxes touch newly placed ice, and holds them in place for
 * FREEZE_TICKS level ticks. freezeEntitiesCaughtInIce is given the ice positions. For each entity
 * caught, freeze stores five values in its persistent data: an active flag, an end tick and the
 * entity's current coordinates. onLivingTick puts the entity back at those coordinates on every
 * tick until the level time passes the end tick; at that point it clears the flag and removes the
 * other four keys. Meanwhile, onLivingHurt cancels damage whose source id is "inWall" while the
 * flag is set.
 */
package com.example.vongolafamily.events;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 零点冰冻效果：锁定被冰困住的实体位置，并免疫窒息伤害。
 */
@Mod.EventBusSubscriber(modid = "vongolafamily")
public class ZeroPointFrozenEvents {
    private static final String FROZEN_ACTIVE = "vongolafamily_flame_frozen";
    private static final String FROZEN_END = "vongolafamily_flame_frozen_end";
    private static final String LOCK_X = "vongolafamily_zero_point_lock_x";
    private static final String LOCK_Y = "vongolafamily_zero_point_lock_y";
    private static final String LOCK_Z = "vongolafamily_zero_point_lock_z";
    private static final int FREEZE_TICKS = 100;

    private ZeroPointFrozenEvents() {
    }

    public static void freezeEntitiesCaughtInIce(ServerLevel level, ServerPlayer caster, Set<BlockPos> icePositions) {
        if (icePositions.isEmpty()) return;
        AABB area = caster.m_20191_().m_82377_(9, 5, 9);
        // The filter leaves out the caster, so the caster is never frozen by their own ice, even
        // when standing inside it.
        for (LivingEntity hit : level.m_6443_(LivingEntity.class, area, e -> e.m_6084_() && e != caster)) {
            boolean blocked = false;
            // One overlap is enough. The scan stops at the first ice block whose box meets the
            // entity's box, so at most one check is made per ice block for each candidate.
            for (BlockPos pos : icePositions) {
                AABB iceBox = new AABB(pos).m_82400_(0.1);
                if (iceBox.m_82381_(hit.m_20191_())) {
                    blocked = true;
                    break;
                }
            }
            if (blocked) {
                freeze(level, hit);
            }
        }
    }

    private static void freeze(ServerLevel level, LivingEntity target) {
        // For example, freezing at level time 1000 stores 1100. onLivingTick uses a strict
        // greater-than, so the lock still applies at time 1100 and is released on the first tick
        // where the time is 1101.
        long end = level.m_46467_() + FREEZE_TICKS;
        target.getPersistentData().m_128379_(FROZEN_ACTIVE, true);
        // Freezing an entity that is already frozen overwrites the end tick and the stored
        // position, which restarts the full duration from now.
        target.getPersistentData().m_128356_(FROZEN_END, end);
        target.getPersistentData().m_128347_(LOCK_X, target.m_20185_());
        target.getPersistentData().m_128347_(LOCK_Y, target.m_20186_());
        target.getPersistentData().m_128347_(LOCK_Z, target.m_20189_());
        target.m_20256_(Vec3.f_82478_);
        target.f_19789_ = 0f;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.getPersistentData().m_128471_(FROZEN_ACTIVE)) {
            return;
        }
        long end = entity.getPersistentData().m_128454_(FROZEN_END);
        if (entity.f_19853_.m_46467_() > end) {
            entity.getPersistentData().m_128379_(FROZEN_ACTIVE, false);
            entity.getPersistentData().m_128473_(FROZEN_END);
            entity.getPersistentData().m_128473_(LOCK_X);
            entity.getPersistentData().m_128473_(LOCK_Y);
            entity.getPersistentData().m_128473_(LOCK_Z);
            return;
        }
        // If the active flag is present without LOCK_X, no position is enforced. Only the expiry
        // above and the hurt filter below then apply.
        if (!entity.getPersistentData().m_128441_(LOCK_X)) return;
        double x = entity.getPersistentData().m_128459_(LOCK_X);
        double y = entity.getPersistentData().m_128459_(LOCK_Y);
        double z = entity.getPersistentData().m_128459_(LOCK_Z);
        entity.m_20256_(Vec3.f_82478_);
        entity.f_19789_ = 0f;
        // Players are moved through f_8906_.m_9774_ and keep their own rotation values. Other
        // living entities have their position set directly with m_6034_.
        if (entity instanceof ServerPlayer player) {
            player.f_8906_.m_9774_(x, y, z, player.m_146908_(), player.m_146909_());
        } else {
            entity.m_6034_(x, y, z);
        }
        entity.f_19864_ = true;
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (!entity.getPersistentData().m_128471_(FROZEN_ACTIVE)) {
            return;
        }
        // Only damage whose source id equals "inWall" is cancelled. Frozen entities still take
        // every other kind of damage.
        if ("inWall".equals(event.getSource().m_19385_())) {
            event.setCanceled(true);
        }
    }
}
