// Stand-in for net.minecraft.world.entity.MobCategory: only what the mod uses.
package net.minecraft.world.entity;

public enum MobCategory {
   MONSTER,
   CREATURE,
   MISC
}
