// Stand-in for net.minecraft.world.entity.MobSpawnType: only what the mod uses.
package net.minecraft.world.entity;

public enum MobSpawnType {
   NATURAL,
   SPAWN_EGG,
   MOB_SUMMONED
}
