package com.example.vongolafamily.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.vongolafamily.Game;
import com.example.vongolafamily.item.ModItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The Tempesta Core recipe, read from the mod's data by the serializer its "type" names, matched on a crafting grid. */
class TempestaCoreRecipeTest {

    private static TempestaCoreRecipe load() throws Exception {
        JsonObject json;
        try (var in = new InputStreamReader(TempestaCoreRecipeTest.class.getResourceAsStream(
                "/data/vongolafamily/recipes/tempesta_core.json"), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        ResourceLocation id = new ResourceLocation("vongolafamily:tempesta_core");
        Recipe<?> recipe = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()))
                .m_6729_(id, json);
        return (TempestaCoreRecipe) recipe;
    }

    /** Blaze powder corners, gunpowder above, redstone beside and a fire charge below the Storm ring. */
    private static CraftingContainer grid() {
        Item[] pattern = {Items.f_42593_, Items.f_42403_, Items.f_42593_, Items.f_42451_, ModItems.STORM_VONGOLA_RING.get(),
                Items.f_42451_, Items.f_42593_, Items.f_42613_, Items.f_42593_};
        CraftingContainer grid = new CraftingContainer(3, 3);
        for (int i = 0; i < 9; i++) {
            grid.m_6836_(i, new ItemStack(pattern[i]));
        }
        return grid;
    }

    @Test
    void theStormRingPatternMakesACoreAndKeepsTheRing() throws Exception {
        Level level = Game.player().f_19853_;
        TempestaCoreRecipe recipe = load();
        CraftingContainer grid = grid();
        assertTrue(recipe.matches(grid, level));
        assertTrue(recipe.assemble(grid).m_150930_(ModItems.TEMPESTA_CORE.get()));
        assertTrue(recipe.getRemainingItems(grid).get(4).m_150930_(ModItems.STORM_VONGOLA_RING.get()));
        assertEquals(0, recipe.getRemainingItems(grid).get(0).m_41613_());

        grid.m_6836_(4, new ItemStack(ModItems.RAIN_VONGOLA_RING.get()));
        assertFalse(recipe.matches(grid, level), "another ring");
        grid = grid();
        grid.m_6836_(7, new ItemStack(Items.f_42593_));
        assertFalse(recipe.matches(grid, level), "another item below");
    }
}
