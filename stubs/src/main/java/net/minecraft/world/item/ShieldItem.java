// Stand-in for net.minecraft.world.item.ShieldItem: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// Raised while used: the entity's use item is the shield until released.
public class ShieldItem extends Item {
   public ShieldItem(Item.Properties properties) {
      super(properties);
   }

   @Override
   public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      player.m_6672_(hand);
      return InteractionResultHolder.m_19096_(player.m_21120_(hand));
   }

   @Override
   public int m_8105_(ItemStack stack) {
      return 72000;
   }

   @Override
   public UseAnim m_6164_(ItemStack stack) {
      return UseAnim.BLOCK;
   }
}
