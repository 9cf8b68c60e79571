// Stand-in for net.minecraft.world.item.SwordItem: only what the mod uses.
package net.minecraft.world.item;

import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Mining costs no durability here, while the game's sword loses two points for each block that
 * does not break instantly.
 */
public class SwordItem extends TieredItem {
   private static final UUID ATTACK_DAMAGE_ID = UUID.nameUUIDFromBytes("standin:held_attack_damage".getBytes());
   private static final UUID ATTACK_SPEED_ID = UUID.nameUUIDFromBytes("standin:held_attack_speed".getBytes());

   private final Map<Attribute, AttributeModifier> modifiers;

   public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
      super(tier, properties);
      this.modifiers = Map.of(
            Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", attackDamage + tier.getAttackDamageBonus(), AttributeModifier.Operation.ADDITION),
            Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
   }

   @Override
   public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
      stack.hurtAndBreak(1, attacker);
      return true;
   }

   @Override
   public Map<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
      return slot == EquipmentSlot.MAINHAND ? modifiers : Map.of();
   }
}
