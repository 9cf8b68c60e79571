/*
 * An armor item whose client appearance comes from MafiaFedoraArmorModel.ClientExt and whose
 * texture is one fixed path for every slot, stack and layer type.
 */
package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.client.model.MafiaFedoraArmorModel;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class MafiaFedoraItem extends ArmorItem {
    public MafiaFedoraItem(ArmorMaterial material, EquipmentSlot slot, Item.Properties properties) {
        super(material, slot, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // A new ClientExt is passed to the consumer on each call.
        consumer.accept(new MafiaFedoraArmorModel.ClientExt());
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // One single texture used by the fedora model.
        return "vongolafamily:textures/models/armor/mafia_fedora.png";
    }
}
