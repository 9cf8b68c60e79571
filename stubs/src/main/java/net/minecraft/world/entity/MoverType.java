// Stand-in for net.minecraft.world.entity.MoverType: only what the mod uses.
package net.minecraft.world.entity;

public enum MoverType {
   SELF
}
