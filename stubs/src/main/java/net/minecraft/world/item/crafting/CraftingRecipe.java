// Stand-in for Minecraft's CraftingRecipe (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/** A crafting-table recipe: every grid item is used up (no item here leaves a container behind). */
public interface CraftingRecipe extends Recipe<CraftingContainer>
{
    @Override
    default RecipeType<?> m_6671_() { return RecipeType.f_44107_; } // getType

    @Override
    default NonNullList<ItemStack> m_7457_(CraftingContainer a0) // getRemainingItems
    {
        return NonNullList.m_122780_(a0.m_6643_(), ItemStack.f_41583_);
    }
}
