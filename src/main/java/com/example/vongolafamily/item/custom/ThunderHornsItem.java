package com.example.vongolafamily.item.custom;

import com.example.vongolafamily.client.model.ThunderHornsModel;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Head armour handed out by the Ten-Year Bazooka. The stack carries the absolute game tick at
 * which it expires; once the level reaches it, the horns vanish from wherever they are.
 */
public class ThunderHornsItem extends ArmorItem {
    public ThunderHornsItem(ArmorMaterial material, EquipmentSlot slot, Item.Properties properties) {
        super(material, slot, properties);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // The server decides; the client sees the emptied slot when it syncs.
        if (level.f_46443_) return;

        // Horns without the tag (not from a bazooka) never expire.
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TenYearBazookaItem.HORNS_EXPIRE_TICK)) return;

        if (level.m_46467_() >= tag.m_128454_(TenYearBazookaItem.HORNS_EXPIRE_TICK)) {
            // An empty stack counts as nothing in its slot, worn or carried.
            stack.m_41764_(0);
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Baked on the first request, then reused for every wearer.
            private ThunderHornsModel<LivingEntity> model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                if (this.model == null) {
                    this.model = new ThunderHornsModel<>(Minecraft.m_91087_().m_167973_()
                            .m_171103_(ThunderHornsModel.LAYER_LOCATION));
                }
                // The horns follow the head, so only its pose is copied.
                this.model.f_102808_.m_104315_(original.f_102808_);
                return this.model;
            }
        });
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // One texture for the horns model.
        return "vongolafamily:textures/models/armor/thunder_horns.png";
    }
}
