// Stand-in for net.minecraft.world.entity.HumanoidArm: only what the mod uses.
package net.minecraft.world.entity;

public enum HumanoidArm {
   LEFT,
   RIGHT
}
