package com.example.vongolafamily.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The two armour materials of the mod. Durability and protection are per slot, indexed by the
 * slot's armour index: feet 0, legs 1, chest 2, head 3.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    // Only ever a helmet; the horns leave with their expiry tick, so they give little protection.
    THUNDER_HORNS("thunder_horns", 15, new int[]{0, 0, 0, 2}, 10,
            SoundEvents.f_11675_, 0.0F, 0.0F, () -> Ingredient.m_43929_(Items.f_151052_)),
    MAFIA_SUIT("mafia_suit", 25, new int[]{2, 5, 6, 2}, 15,
            SoundEvents.f_11678_, 1.0F, 0.0F, () -> Ingredient.m_43929_(Items.f_42454_));

    /** Base durability per slot, multiplied by each material's own factor. */
    private static final int[] HEALTH_PER_SLOT = new int[]{13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] slotProtections;
    private final int enchantmentValue;
    private final SoundEvent sound;
    private final float toughness;
    private final float knockbackResistance;
    // A supplier, so the repair item is looked up only when asked for, not when this enum loads.
    private final Supplier<Ingredient> repairIngredient;

    ModArmorMaterials(String name, int durabilityMultiplier, int[] slotProtections, int enchantmentValue,
                      SoundEvent sound, float toughness, float knockbackResistance, Supplier<Ingredient> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.slotProtections = slotProtections;
        this.enchantmentValue = enchantmentValue;
        this.sound = sound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int m_7366_(EquipmentSlot slot) {
        return HEALTH_PER_SLOT[slot.m_20749_()] * this.durabilityMultiplier;
    }

    @Override
    public int m_7365_(EquipmentSlot slot) {
        return this.slotProtections[slot.m_20749_()];
    }

    @Override
    public int m_6646_() {
        return this.enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return this.sound;
    }

    @Override
    public Ingredient m_6230_() {
        return this.repairIngredient.get();
    }

    /**
     * Prefixed with the mod id, so the default armour texture would be looked up under
     * vongolafamily; the horns, fedora and suit items name their own textures anyway.
     */
    @Override
    public String m_6082_() {
        return "vongolafamily:" + this.name;
    }

    @Override
    public float m_6651_() {
        return this.toughness;
    }

    @Override
    public float m_6649_() {
        return this.knockbackResistance;
    }
}
