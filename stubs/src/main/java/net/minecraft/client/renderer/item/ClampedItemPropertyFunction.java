// Stand-in for net.minecraft.client.renderer.item.ClampedItemPropertyFunction: only what the mod uses.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction {

   /**
    * Nothing clamps this result in the stub, while the game's interface has a default call that
    * clamps it to 0..1.
    */
   float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
