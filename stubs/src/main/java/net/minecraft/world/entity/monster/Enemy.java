// Stand-in for net.minecraft.world.entity.monster.Enemy: only what the mod uses.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
