/*
 * Registers the tempesta_core recipe serializer in the vongolafamily namespace through a
 * DeferredRegister. register must attach it to the mod event bus or the entry is never created.
 */
package com.example.vongolafamily.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipeSerializers {
    
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = 
        DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "vongolafamily");
    
    /**
     * TempestaCoreRecipe.m_7707_ returns this entry's value, so get() is valid only after
     * registration has run.
     */
    public static final RegistryObject<RecipeSerializer<TempestaCoreRecipe>> TEMPESTA_CORE_RECIPE = 
        RECIPE_SERIALIZERS.register("tempesta_core", TempestaCoreRecipe.Serializer::new);
    
    public static void register(IEventBus eventBus) {
        RECIPE_SERIALIZERS.register(eventBus);
    }
}
