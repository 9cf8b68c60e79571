/*
 * Replaces some natural mob spawns with a Squalo in two steps. SpecialSpawn marks each naturally
 * spawned non-Squalo mob with a persistent flag. When that mob joins a server level, the flag is
 * consumed and a chain of checks runs: a level check, a biome tag, a 20% roll, no living Squalo
 * within 64 blocks, and a dry spot from findDryGround. If the new Squalo is added, the original
 * mob's join is cancelled, so it is replaced.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.SqualoEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Occasionally replaces a natural night-time spawn in a river biome with
 * Squalo, placed on nearby dry ground.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SqualoNaturalSpawnHandler {

    private static final String NATURAL_MARKER = "vongolafamily_squalo_natural_candidate";
    private static final double EXCLUSION_RADIUS = 64.0D;
    private static final int BANK_SEARCH_RADIUS = 16;

    private SqualoNaturalSpawnHandler() {}

    @SubscribeEvent
    public static void markNaturalSpawn(LivingSpawnEvent.SpecialSpawn event) {
        if (event.getSpawnReason() != MobSpawnType.NATURAL) return;
        if (event.getEntity() instanceof SqualoEntity) return;

        // Only mark the candidate here; the replacement happens when it joins the level.
        event.getEntity().getPersistentData().m_128379_(NATURAL_MARKER, true);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void replaceNaturalRiverSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob instanceof SqualoEntity) return;
        if (!mob.getPersistentData().m_128471_(NATURAL_MARKER)) return;

        // The marker is removed before any check can fail, so each mob is evaluated once even if
        // it joins a level again later.
        mob.getPersistentData().m_128473_(NATURAL_MARKER);
        Level level = mob.f_19853_;
        BlockPos source = mob.m_20183_();
        if (!level.m_46471_()) return;
        if (!level.m_204166_(source).m_203656_(BiomeTags.f_207605_)) return;
        // nextFloat lies in [0, 1), so only rolls below 0.20 pass, about one in five.
        if (level.f_46441_.m_188501_() >= 0.20F) return;

        // Skip if a living Squalo is already within the exclusion radius.
        if (!level.m_6443_(SqualoEntity.class, new AABB(source).m_82400_(EXCLUSION_RADIUS),
            boss -> boss.m_6084_() && boss.m_20280_(mob) <= EXCLUSION_RADIUS * EXCLUSION_RADIUS).isEmpty()) return;

        BlockPos spawnAt = findDryGround(level, source);
        if (spawnAt == null) return;

        SqualoEntity squalo = ModEntities.SQUALO.get().m_20615_(level);
        if (squalo == null) return;

        // Centres the Squalo on the block and gives it a random yaw.
        squalo.m_7678_(spawnAt.m_123341_() + 0.5D, spawnAt.m_123342_(), spawnAt.m_123343_() + 0.5D,
            level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (level instanceof ServerLevel serverLevel) {
            squalo.m_6518_(serverLevel, serverLevel.m_6436_(spawnAt),
                MobSpawnType.NATURAL, null, null);
            // Marks the Squalo as persistent so it does not despawn like ordinary natural mobs.
            squalo.m_21530_();
            // Returning without cancelling lets the original mob spawn as usual.
            if (!level.m_45786_(squalo)) return;
            if (level.m_7967_(squalo)) event.setCanceled(true);
        }
    }

    /**
     * Scans square rings of growing Chebyshev radius, 0 through 16, so nearer columns are tried
     * first. Radius 0 is the source column itself, and radius r adds 8r columns; for example, r =
     * 1 checks the 8 neighbours. Returns null if none of the 33 by 33 columns qualifies, and the
     * caller then skips the spawn.
     */
    private static BlockPos findDryGround(Level level, BlockPos source) {
        for (int radius = 0; radius <= BANK_SEARCH_RADIUS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;

                    int x = source.m_123341_() + dx;
                    int z = source.m_123343_() + dz;
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos feet = new BlockPos(x, y, z);
                    // Rejects a column whose surface lies more than 12 blocks above or below the
                    // source, that has fluid at feet or head, or lacks three air blocks. It also
                    // rejects one without a sturdy top face beneath or with no view of the sky.
                    if (Math.abs(y - source.m_123342_()) > 12
                        || !level.m_6425_(feet).m_76178_()
                        || !level.m_6425_(feet.m_7494_()).m_76178_()
                        || !level.m_8055_(feet).m_60795_()
                        || !level.m_8055_(feet.m_7494_()).m_60795_()
                        || !level.m_8055_(feet.m_6630_(2)).m_60795_()
                        || !level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)
                        || !level.m_45527_(feet)) continue;
                    return feet;
                }
            }
        }
        return null;
    }
}
