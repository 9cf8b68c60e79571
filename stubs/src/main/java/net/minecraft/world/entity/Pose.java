// Stand-in for net.minecraft.world.entity.Pose: only what the mod uses.
package net.minecraft.world.entity;

public enum Pose {
   STANDING,
   CROUCHING,
   DYING
}
