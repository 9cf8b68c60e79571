/*
 * Registers attribute sets for the mod's custom living entities when Forge fires its entity
 * attribute creation event on the mod event bus. Each put call pairs an entity type read from
 * ModEntities with the m_22265_ result of that entity class's createAttributes chain.
 * REFLECTIVE_RAIN_CLONE is the one exception: its values are assembled inline from the base
 * living-entity attributes. Other handlers in this package register further, non-overlapping
 * entity types on the same event.
 */
package com.example.vongolafamily.events;

import com.example.vongolafamily.entity.CloudInheritanceWitnessEntity;
import com.example.vongolafamily.entity.CloudShadeEntity;
import com.example.vongolafamily.entity.InheritedThunderSetVisualEntity;
import com.example.vongolafamily.entity.LightningInheritanceWitnessEntity;
import com.example.vongolafamily.entity.MistInheritanceWitnessEntity;
import com.example.vongolafamily.entity.ModEntities;
import com.example.vongolafamily.entity.PlayerCloneEntity;
import com.example.vongolafamily.entity.RainInheritanceWitnessEntity;
import com.example.vongolafamily.entity.RebornEntity;
import com.example.vongolafamily.entity.ShadowWitnessEntity;
import com.example.vongolafamily.entity.StormInheritanceWitnessEntity;
import com.example.vongolafamily.entity.SunInheritanceWitnessEntity;
import com.example.vongolafamily.entity.mist.PhantomSlashEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The MOD bus setting matters because attribute creation is a mod-bus event, so a handler on the
 * FORGE bus would never receive it.
 */
@Mod.EventBusSubscriber(modid = "vongolafamily", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntityAttributeEvents {

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // The type is fetched with get() on the ModEntities entry, so its registration must have
        // completed before this event fires.
        event.put(ModEntities.SHADOW_WITNESS.get(), ShadowWitnessEntity.createAttributes().m_22265_());
        event.put(ModEntities.LIGHTNING_INHERITANCE_WITNESS.get(), LightningInheritanceWitnessEntity.createAttributes().m_22265_());
        event.put(ModEntities.MIST_INHERITANCE_WITNESS.get(), MistInheritanceWitnessEntity.createAttributes().m_22265_());
        event.put(ModEntities.INHERITED_THUNDER_SET_VISUAL.get(), InheritedThunderSetVisualEntity.createAttributes().m_22265_());
        event.put(ModEntities.REBORN.get(), RebornEntity.createAttributes().m_22265_());
        // PhantomSlashEntity comes from the mist subpackage but still needs an attribute entry
        // here, like the other entities in this group.
        event.put(ModEntities.PHANTOM_SLASH.get(), PhantomSlashEntity.createAttributes().m_22265_());
        event.put(ModEntities.STORM_INHERITANCE_WITNESS.get(), StormInheritanceWitnessEntity.createAttributes().m_22265_());
        event.put(ModEntities.CLOUD_INHERITANCE_WITNESS.get(), CloudInheritanceWitnessEntity.createAttributes().m_22265_());
        event.put(ModEntities.CLOUD_SHADE.get(), CloudShadeEntity.createAttributes().m_22265_());
        event.put(ModEntities.SUN_INHERITANCE_WITNESS.get(), SunInheritanceWitnessEntity.createAttributes().m_22265_());
        event.put(ModEntities.RAIN_INHERITANCE_WITNESS.get(), RainInheritanceWitnessEntity.createAttributes().m_22265_());
        // The player clone uses its own createAttributes chain, unlike the reflective rain clone
        // below, whose values are set inline.
        event.put(ModEntities.PLAYER_CLONE.get(), PlayerCloneEntity.createAttributes().m_22265_());
        // This clone has no createAttributes call of its own. Its supplier is built inline on the
        // base living-entity attributes with four explicit values, including Forge's
        // ENTITY_GRAVITY at 0.08. Any other attribute it needs must be added to this chain.
        event.put(ModEntities.REFLECTIVE_RAIN_CLONE.get(),
                LivingEntity.m_21183_()
                        .m_22268_(Attributes.f_22276_, 20.0)
                        .m_22268_(Attributes.f_22279_, 0.10)
                        .m_22268_(Attributes.f_22277_, 16.0)
                        .m_22268_(ForgeMod.ENTITY_GRAVITY.get(), 0.08)
                        .m_22265_());
    }
}
