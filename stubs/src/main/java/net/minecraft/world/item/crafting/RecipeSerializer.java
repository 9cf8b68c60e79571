// Stand-in for net.minecraft.world.item.crafting.RecipeSerializer: only what the mod uses.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
   T m_6729_(ResourceLocation id, JsonObject json);

   @Nullable
   T m_8005_(ResourceLocation id, FriendlyByteBuf buffer);

   void m_6178_(FriendlyByteBuf buffer, T recipe);
}
