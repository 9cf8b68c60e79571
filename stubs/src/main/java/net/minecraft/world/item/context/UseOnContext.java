// Stand-in for net.minecraft.world.item.context.UseOnContext: only what the mod uses.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
   @Nullable
   private final Player player;
   private final BlockHitResult hitResult;
   private final Level level;
   private final ItemStack itemStack;

   public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
      this.player = player;
      this.hitResult = hitResult;
      this.level = player.f_19853_;
      this.itemStack = player.m_21120_(hand);
   }

   @Nullable
   public Player m_43723_() {
      return player;
   }

   public Level m_43725_() {
      return level;
   }

   public ItemStack m_43722_() {
      return itemStack;
   }

   public BlockPos m_8083_() {
      return hitResult.m_82425_();
   }

   public Direction m_43719_() {
      return hitResult.m_82434_();
   }

   public float m_7074_() {
      return player == null ? 0.0F : player.m_146908_();
   }
}
