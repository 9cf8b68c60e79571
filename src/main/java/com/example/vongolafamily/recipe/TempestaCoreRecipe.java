/*
 * A crafting recipe with a fixed 3x3 pattern checked slot by slot, with a storm Vongola ring in
 * the center, that produces one TEMPESTA_CORE. The Serializer builds it from the recipe id alone,
 * reading nothing from JSON and writing nothing to the network. The pattern therefore lives only
 * in matches. getRemainingItems hands one ring back in its slot, so the ring stays with the
 * player.
 */
package com.example.vongolafamily.recipe;

import com.example.vongolafamily.item.ModItems;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class TempestaCoreRecipe implements CraftingRecipe {

    private final ResourceLocation id;

    public TempestaCoreRecipe(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public boolean matches(CraftingContainer container, Level level) {
        // Both container dimensions must be exactly 3, so any smaller grid fails before slot
        // lookups.
        if (container.m_39347_() != 3 || container.m_39346_() != 3) {
            return false;
        }
        // Slots run 0 to 8. The four corners share one item, slots 3 and 5 share another, slots 1
        // and 7 differ, and slot 4 must be the ring. Only the item type is checked, so stacks
        // larger than one also match.
        return is(container, 0, Items.f_42593_)
                && is(container, 1, Items.f_42403_)
                && is(container, 2, Items.f_42593_)
                && is(container, 3, Items.f_42451_)
                && isStormRing(container, 4)
                && is(container, 5, Items.f_42451_)
                && is(container, 6, Items.f_42593_)
                && is(container, 7, Items.f_42613_)
                && is(container, 8, Items.f_42593_);
    }

    @Override
    public ItemStack assemble(CraftingContainer container) {
        return new ItemStack(ModItems.TEMPESTA_CORE.get(), 1);
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width >= 3 && height >= 3;
    }

    @Override
    public ItemStack m_8043_() {
        return new ItemStack(ModItems.TEMPESTA_CORE.get(), 1);
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingContainer container) {
        // Sized to the container. Slots not set below keep the initial fill value.
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }

            // The storm ring is not consumed; one is handed back.
            if (stack.m_150930_(ModItems.STORM_VONGOLA_RING.get())) {
                // A copy is trimmed to one, so a slot holding three rings gets a remainder of
                // exactly one.
                ItemStack returnedRing = stack.m_41777_();
                returnedRing.m_41764_(1);
                remaining.set(slot, returnedRing);
            } else if (stack.hasCraftingRemainingItem()) {
                // Other items fall back to their own crafting remainder, copied so the returned
                // stack is separate.
                remaining.set(slot, stack.getCraftingRemainingItem().m_41777_());
            }
        }
        return remaining;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipeSerializers.TEMPESTA_CORE_RECIPE.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }

    /**
     * An empty slot never matches, whatever item is asked for.
     */
    private static boolean is(CraftingContainer container, int slot, Item item) {
        ItemStack stack = container.m_8020_(slot);
        return !stack.m_41619_() && stack.m_150930_(item);
    }

    private static boolean isStormRing(CraftingContainer container, int slot) {
        ItemStack stack = container.m_8020_(slot);
        // The ring item comes from ModItems through get() at check time.
        return !stack.m_41619_() && stack.m_150930_(ModItems.STORM_VONGOLA_RING.get());
    }

    public static class Serializer implements RecipeSerializer<TempestaCoreRecipe> {
        @Override
        public TempestaCoreRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
            // The JSON body is ignored, so every recipe file that uses this serializer yields the
            // same fixed recipe.
            return new TempestaCoreRecipe(recipeId);
        }

        @Override
        @Nullable
        public TempestaCoreRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
            // Reads nothing from the buffer, matching m_6178_, which writes nothing.
            return new TempestaCoreRecipe(recipeId);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, TempestaCoreRecipe recipe) {
        }
    }
}
