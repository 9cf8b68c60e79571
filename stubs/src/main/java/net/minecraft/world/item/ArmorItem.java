// Stand-in for net.minecraft.world.item.ArmorItem: only what the mod uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
   private final EquipmentSlot slot;
   private final Map<Attribute, AttributeModifier> modifiers = new HashMap<>();

   public ArmorItem(ArmorMaterial material, EquipmentSlot slot, Item.Properties properties) {
      super(properties.defaultDurability(material.m_7366_(slot)));
      this.slot = slot;
      // The modifier UUID comes from the slot's name, not from the game's fixed per-slot armour
      // UUIDs.
      UUID id = UUID.nameUUIDFromBytes(("standin:armor_" + slot.name()).getBytes());
      modifiers.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7365_(slot), AttributeModifier.Operation.ADDITION));
      modifiers.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
      if (material.m_6649_() > 0) {
         modifiers.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
      }
   }

   // Using armour puts it on when that slot is free.
   @Override
   public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
      ItemStack stack = player.m_21120_(hand);
      if (!player.m_6844_(slot).m_41619_()) {
         return InteractionResultHolder.m_19100_(stack);
      }
      player.m_8061_(slot, stack.m_41777_());
      if (!level.f_46443_) {
         stack.m_41764_(0);
      }
      return InteractionResultHolder.m_19092_(stack, level.f_46443_);
   }

   @Override
   public Map<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
      return slot == this.slot ? modifiers : Map.of();
   }
}
