// Stand-in for net.minecraft.world.DifficultyInstance: only what the mod uses.
package net.minecraft.world;

public class DifficultyInstance {
}
