// Stand-in for Minecraft's ShapelessRecipe (the game is not served here): crafting recipes without a pattern.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A list of ingredients: it matches a grid whose items, in any slots, are exactly one for each ingredient. */
public class ShapelessRecipe implements CraftingRecipe
{
    private final ResourceLocation id;
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, NonNullList<Ingredient> ingredients)
    {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public ResourceLocation m_6423_() { return id; } // getId

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; } // getIngredients

    @Override
    public ItemStack m_8043_(RegistryAccess a0) { return result; } // getResultItem

    @Override
    public ItemStack m_5874_(CraftingContainer a0, RegistryAccess a1) { return result.m_41777_(); } // assemble

    @Override
    public boolean m_5818_(CraftingContainer a0, Level a1) // matches
    {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < a0.m_6643_(); i++)
        {
            ItemStack stack = a0.m_8020_(i);
            if (!stack.m_41619_()) stacks.add(stack);
        }
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[ingredients.size()]);
    }

    /** True if stacks from index on can each take a different unused ingredient. */
    private boolean assign(List<ItemStack> stacks, int index, boolean[] used)
    {
        if (index == stacks.size()) return true;
        for (int i = 0; i < ingredients.size(); i++)
        {
            if (used[i] || !ingredients.get(i).test(stacks.get(index))) continue;
            used[i] = true;
            if (assign(stacks, index + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }
}
