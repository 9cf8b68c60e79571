// Stand-in for net.minecraft.world.entity.MobType: only what the mod uses.
package net.minecraft.world.entity;

public class MobType {
   public static final MobType UNDEFINED = new MobType();
   public static final MobType f_21641_ = new MobType();
}
