// Stand-in for net.minecraft.world.item.Item: only what the mod uses.
package net.minecraft.world.item;

import java.util.Map;
import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
   private final int maxStackSize;
   private final int maxDamage;
   private final boolean fireResistant;
   @Nullable
   private final FoodProperties foodProperties;
   @Nullable
   private final CreativeModeTab category;

   public Item(Item.Properties properties) {
      this.maxStackSize = properties.maxStackSize;
      this.maxDamage = properties.maxDamage;
      this.fireResistant = properties.fireResistant;
      this.foodProperties = properties.foodProperties;
      this.category = properties.category;
   }

   @Override
   public Item m_5456_() {
      return this;
   }

   public int getMaxStackSize() {
      return maxStackSize;
   }

   public int getMaxDamage() {
      return maxDamage;
   }

   @Nullable
   public CreativeModeTab getItemCategory() {
      return category;
   }

   public boolean isEdible() {
      return foodProperties != null;
   }

   @Nullable
   public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) {
      return foodProperties;
   }

   public boolean m_41475_() {
      return fireResistant;
   }

   public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      ItemStack stack = player.m_21120_(hand);
      if (!isEdible()) {
         return InteractionResultHolder.m_19098_(stack);
      }
      if (foodProperties.canAlwaysEat() || player.m_150110_().f_35937_ || player.m_36324_().m_38702_() < 20) {
         player.m_6672_(hand);
         return InteractionResultHolder.m_19096_(stack);
      }
      return InteractionResultHolder.m_19100_(stack);
   }

   public InteractionResult m_6225_(UseOnContext context) {
      return InteractionResult.PASS;
   }

   public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
      return InteractionResult.PASS;
   }

   /**
    * Only the food level and saturation change here; unlike the game, no food effects, eating
    * sound or use statistic follow.
    */
   public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
      if (!isEdible()) {
         return stack;
      }
      boolean creative = false;
      if (entity instanceof Player player) {
         // Feeding as the game does: nutrition up to 20, saturation up to the food level.
         FoodData food = player.m_36324_();
         int nutrition = foodProperties.m_38744_();
         int foodLevel = Math.min(20, food.m_38702_() + nutrition);
         food.m_38705_(foodLevel);
         food.m_38717_(Math.min(foodLevel, food.m_38722_() + nutrition * foodProperties.getSaturationModifier() * 2.0F));
         creative = player.m_150110_().f_35937_;
      }
      if (!creative) {
         stack.m_41774_(1);
      }
      return stack;
   }

   public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
   }

   public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
   }

   /**
    * Every food takes 32 ticks here, while the game gives fast foods such as dried kelp 16.
    */
   public int m_8105_(ItemStack stack) {
      return isEdible() ? 32 : 0;
   }

   public UseAnim m_6164_(ItemStack stack) {
      return isEdible() ? UseAnim.EAT : UseAnim.NONE;
   }

   public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
   }

   public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
      return false;
   }

   public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
   }

   public boolean m_5812_(ItemStack stack) {
      return stack.isEnchanted();
   }

   /**
    * Unenchanted items are always COMMON and enchanted ones RARE here; the game uses each item's
    * own rarity and raises it one step when enchanted.
    */
   public Rarity m_41460_(ItemStack stack) {
      return stack.isEnchanted() ? Rarity.RARE : Rarity.COMMON;
   }

   public Map<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
      return Map.of();
   }

   /**
    * Always false here, while the game reports a remainder set in the item's properties.
    */
   public boolean hasCraftingRemainingItem(ItemStack stack) {
      return false;
   }

   public ItemStack getCraftingRemainingItem(ItemStack stack) {
      return ItemStack.f_41583_;
   }

   public void initializeClient(Consumer<IClientItemExtensions> consumer) {
   }

   @Nullable
   public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, @Nullable String type) {
      return null;
   }

   @Override
   public String toString() {
      return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
   }

   public static class Properties {
      int maxStackSize = 64;
      int maxDamage;
      boolean fireResistant;
      FoodProperties foodProperties;
      CreativeModeTab category;

      /**
       * Accepts any size even after durability is set, whereas the game throws when a damageable
       * item is given a stack size.
       */
      public Item.Properties m_41487_(int size) {
         this.maxStackSize = size;
         return this;
      }

      public Item.Properties m_41486_() {
         this.fireResistant = true;
         return this;
      }

      public Item.Properties m_41489_(FoodProperties food) {
         this.foodProperties = food;
         return this;
      }

      public Item.Properties m_41491_(CreativeModeTab tab) {
         this.category = tab;
         return this;
      }

      public Item.Properties durability(int damage) {
         this.maxDamage = damage;
         this.maxStackSize = 1;
         return this;
      }

      public Item.Properties defaultDurability(int damage) {
         return maxDamage == 0 ? durability(damage) : this;
      }
   }
}
