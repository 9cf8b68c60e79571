// Stand-in for net.minecraft.world.item.ItemStack: only what the mod uses.
package net.minecraft.world.item;

import java.util.Map;
import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
   public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

   @Nullable
   private final Item item;
   private int count;
   @Nullable
   private CompoundTag tag;

   public ItemStack(ItemLike item) {
      this(item, 1);
   }

   public ItemStack(ItemLike item, int count) {
      this.item = item == null ? null : item.m_5456_();
      this.count = count;
   }

   public static ItemStack m_41712_(CompoundTag saved) {
      ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
      Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
      if (item == null) {
         return f_41583_;
      }
      ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
      if (saved.m_128441_("tag")) {
         stack.tag = saved.m_128469_("tag").copy();
      }
      return stack;
   }

   /**
    * Count is written as an int here, while the game writes it as a byte.
    */
   public CompoundTag m_41739_(CompoundTag out) {
      out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
      out.m_128405_("Count", count);
      if (tag != null) {
         out.m_128365_("tag", tag.copy());
      }
      return out;
   }

   public boolean m_41619_() {
      return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
   }

   public Item m_41720_() {
      return m_41619_() ? Items.f_41852_ : item;
   }

   public boolean m_150930_(Item other) {
      return m_41720_() == other;
   }

   public int m_41613_() {
      return m_41619_() ? 0 : count;
   }

   public void m_41764_(int count) {
      this.count = count;
   }

   public void m_41769_(int amount) {
      m_41764_(count + amount);
   }

   public void m_41774_(int amount) {
      m_41769_(-amount);
   }

   public int m_41741_() {
      return m_41720_().getMaxStackSize();
   }

   public ItemStack m_41777_() {
      if (m_41619_()) {
         return f_41583_;
      }
      ItemStack copy = new ItemStack(item, count);
      if (tag != null) {
         copy.tag = tag.copy();
      }
      return copy;
   }

   public ItemStack m_41620_(int amount) {
      ItemStack part = m_41777_();
      part.m_41764_(Math.min(amount, m_41613_()));
      m_41774_(part.m_41613_());
      return part;
   }

   public static boolean m_150942_(ItemStack a, ItemStack b) {
      return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
   }

   public boolean m_41782_() {
      return !m_41619_() && tag != null;
   }

   @Nullable
   public CompoundTag m_41783_() {
      return tag;
   }

   public CompoundTag m_41784_() {
      if (tag == null) {
         tag = new CompoundTag();
      }
      return tag;
   }

   /**
    * Any Enchantments entry counts here, even an empty one, while the game requires a non-empty
    * list.
    */
   public boolean isEnchanted() {
      return tag != null && tag.m_128441_("Enchantments");
   }

   public boolean m_41790_() {
      return m_41720_().m_5812_(this);
   }

   public int getDamageValue() {
      return tag == null ? 0 : tag.m_128451_("Damage");
   }

   public void setDamageValue(int damage) {
      m_41784_().m_128405_("Damage", Math.max(0, damage));
   }

   // Wears the stack by the amount; a worn-out stack loses one item. Creative players take no wear.
   public void hurtAndBreak(int amount, @Nullable LivingEntity user) {
      // Unlike the game, wear here ignores Unbreaking and the Unbreakable tag, also runs on the
      // client, and a break triggers no callback or statistic.
      if (m_41720_().getMaxDamage() <= 0 || user instanceof Player p && p.m_150110_().f_35937_) {
         return;
      }
      int damage = getDamageValue() + amount;
      if (damage >= m_41720_().getMaxDamage()) {
         m_41774_(1);
         setDamageValue(0);
      } else {
         setDamageValue(damage);
      }
   }

   public int m_41779_() {
      return m_41720_().m_8105_(this);
   }

   @Nullable
   public FoodProperties getFoodProperties(@Nullable LivingEntity entity) {
      return m_41720_().getFoodProperties(this, entity);
   }

   public boolean hasCraftingRemainingItem() {
      return m_41720_().hasCraftingRemainingItem(this);
   }

   public ItemStack getCraftingRemainingItem() {
      return m_41720_().getCraftingRemainingItem(this);
   }

   public Map<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
      return m_41720_().getDefaultAttributeModifiers(slot);
   }

   @Override
   public String toString() {
      return m_41613_() + " " + m_41720_();
   }
}
