// Stand-in for Minecraft's ShapedRecipe (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A width x height pattern of ingredients (row by row). It matches a grid when it lies anywhere
 * in it, as given or mirrored left to right, and every other grid slot is empty.
 */
public class ShapedRecipe implements CraftingRecipe
{
    private final ResourceLocation id;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> recipeItems, ItemStack result)
    {
        this.id = id;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    public int m_44220_() { return width; } // getWidth

    public int m_44221_() { return height; } // getHeight

    @Override
    public ResourceLocation m_6423_() { return id; } // getId

    @Override
    public NonNullList<Ingredient> m_7527_() { return recipeItems; } // getIngredients

    @Override
    public ItemStack m_8043_(RegistryAccess a0) { return result; } // getResultItem

    @Override
    public ItemStack m_5874_(CraftingContainer a0, RegistryAccess a1) { return result.m_41777_(); } // assemble

    @Override
    public boolean m_5818_(CraftingContainer a0, Level a1) // matches
    {
        for (int x = 0; x <= a0.m_39347_() - width; x++)
        {
            for (int y = 0; y <= a0.m_39346_() - height; y++)
            {
                if (matchesAt(a0, x, y, true) || matchesAt(a0, x, y, false)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(CraftingContainer grid, int left, int top, boolean mirrored)
    {
        for (int gx = 0; gx < grid.m_39347_(); gx++)
        {
            for (int gy = 0; gy < grid.m_39346_(); gy++)
            {
                int x = gx - left;
                int y = gy - top;
                Ingredient ingredient = Ingredient.f_43901_;
                if (x >= 0 && y >= 0 && x < width && y < height)
                {
                    ingredient = recipeItems.get((mirrored ? width - 1 - x : x) + y * width);
                }
                if (!ingredient.test(grid.m_8020_(gx + gy * grid.m_39347_()))) return false;
            }
        }
        return true;
    }
}
