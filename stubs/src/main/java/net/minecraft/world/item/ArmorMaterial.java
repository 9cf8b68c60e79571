// Stand-in for net.minecraft.world.item.ArmorMaterial: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

// SRG names, since the mod's own ModArmorMaterials implements this interface.
public interface ArmorMaterial {
   int m_7366_(EquipmentSlot slot);

   int m_7365_(EquipmentSlot slot);

   float m_6651_();

   float m_6649_();

   int m_6646_();

   net.minecraft.sounds.SoundEvent m_7344_();

   net.minecraft.world.item.crafting.Ingredient m_6230_();

   String m_6082_();
}
