/*
 * An armor item that draws each slot with its own inflated humanoid model instead of the one
 * passed in. The feet slot uses thicker inflation than the others, and each of the two models is
 * built once per client extension and then reused. On every call the chosen model copies the
 * original model's flags and part poses, then shows only the parts for its slot, so one cached
 * suit model can serve both chest and legs. Leggings use the second texture layer and every other
 * slot uses the first.
 */
package com.example.vongolafamily.item.custom;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class MafiaSuitArmorItem extends ArmorItem {
    /**
     * Inflation for every slot except feet; a larger value draws the layer further out from the
     * body.
     */
    private static final float SUIT_DEFORMATION = 0.12f;
    private static final float BOOTS_DEFORMATION = 0.3f;

    public MafiaSuitArmorItem(ArmorMaterial material, EquipmentSlot slot, Item.Properties properties) {
        super(material, slot, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            // Built on first request and cached for the life of this extension; the chest, legs
            // and head slots all share it.
            private HumanoidModel<?> suitModel;
            private HumanoidModel<?> bootsModel;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot armorSlot, HumanoidModel<?> original) {
                HumanoidModel<?> model;
                if (armorSlot == EquipmentSlot.FEET) {
                    // Boots use a larger inflation than the rest of the suit.
                    if (bootsModel == null) {
                        // 64 by 32 is the texture size the layer is baked with.
                        LayerDefinition def = LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(BOOTS_DEFORMATION), 0f), 64, 32);
                        bootsModel = new HumanoidModel<>(def.m_171564_());
                    }
                    model = bootsModel;
                } else {
                    if (suitModel == null) {
                        LayerDefinition def = LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(SUIT_DEFORMATION), 0f), 64, 32);
                        suitModel = new HumanoidModel<>(def.m_171564_());
                    }
                    model = suitModel;
                }

                // Copied from the original on every call, because the cached model would otherwise
                // keep values from the last entity it drew.
                model.f_102817_ = original.f_102817_;
                model.f_102609_ = original.f_102609_;
                model.f_102610_ = original.f_102610_;
                model.f_102815_ = original.f_102815_;
                model.f_102816_ = original.f_102816_;

                // Copy part transforms so custom animations (or pose offsets) still apply
                model.f_102808_.m_104315_(original.f_102808_);
                model.f_102809_.m_104315_(original.f_102809_);
                model.f_102810_.m_104315_(original.f_102810_);
                model.f_102811_.m_104315_(original.f_102811_);
                model.f_102812_.m_104315_(original.f_102812_);
                model.f_102813_.m_104315_(original.f_102813_);
                model.f_102814_.m_104315_(original.f_102814_);

                // This must run on every call, because the same suit model serves chest and legs,
                // which show different parts.
                setPartVisibility(model, armorSlot);
                return model;
            }
        });
    }

    private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        // Hide vanilla parts by default; enable only what the slot represents.
        model.m_8009_(false);
        // Chest shows f_102810_, f_102811_ and f_102812_. Legs share f_102810_ with the chest and
        // add f_102813_ and f_102814_, which are the only parts feet show.
        switch (slot) {
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
            }
            case LEGS -> {
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            default -> {
                // Other slots show no parts
            }
        }
    }

    @Nullable
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, @Nullable String type) {
        // Leggings use the second armor layer texture.
        if (slot == EquipmentSlot.LEGS) {
            return "vongolafamily:textures/models/armor/mafia_suit_layer_2.png";
        }
        // Every slot other than legs, including feet, uses layer 1.
        return "vongolafamily:textures/models/armor/mafia_suit_layer_1.png";
    }
}
