// Stand-in for net.minecraftforge.common.ForgeMod: only what the mod uses.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
   private static final ResourceLocation ENTITY_GRAVITY_ID = new ResourceLocation("forge", "entity_gravity");

   static {
      // Unlike Forge, this is registered on class load and not marked syncable.
      ForgeRegistries.ATTRIBUTES.register(ENTITY_GRAVITY_ID, new RangedAttribute("forge.entity_gravity", 0.08D, -8.0D, 8.0D));
   }

   public static final RegistryObject<Attribute> ENTITY_GRAVITY = RegistryObject.create(ENTITY_GRAVITY_ID, ForgeRegistries.ATTRIBUTES);
}
