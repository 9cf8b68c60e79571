// Stand-in for net.minecraftforge.registries.ForgeRegistries: only what the mod uses.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

// Declared in the order their RegisterEvents are posted.
public class ForgeRegistries {
   public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("minecraft:block");
   public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("minecraft:item");
   public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>("minecraft:mob_effect");
   public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("minecraft:sound_event");
   public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>("minecraft:attribute");
   public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("minecraft:entity_type");
   public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>("minecraft:block_entity_type");
   public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>("minecraft:particle_type");
   public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new ForgeRegistry<>("minecraft:recipe_serializer");
   public static final IForgeRegistry<net.minecraft.world.inventory.MenuType<?>> MENU_TYPES = new ForgeRegistry<>("minecraft:menu");
   public static final IForgeRegistry<com.mojang.serialization.Codec<? extends net.minecraftforge.common.loot.IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = new ForgeRegistry<>("forge:global_loot_modifier_serializers");

   // Keys of the registries the mod names by key; built from the registries themselves, so using a key sets up ForgeRegistries first.
   public static final class Keys {
      /**
       * The key is built from the registry object's own name here, while Forge builds its keys
       * from fixed names.
       */
      public static final net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<com.mojang.serialization.Codec<? extends net.minecraftforge.common.loot.IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = key(ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS);

      private static <T> net.minecraft.resources.ResourceKey<net.minecraft.core.Registry<T>> key(IForgeRegistry<T> registry) {
         return net.minecraft.resources.ResourceKey.createRegistryKey(new net.minecraft.resources.ResourceLocation(((ForgeRegistry<T>) registry).getName()));
      }
   }
}
