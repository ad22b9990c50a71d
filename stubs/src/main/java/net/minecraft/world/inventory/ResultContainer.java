// Stand-in for Minecraft's ResultContainer (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

/** The one-slot result of a crafting grid; taking from it takes the whole stack. */
public class ResultContainer implements Container, RecipeHolder
{
    private ItemStack item = ItemStack.f_41583_;
    private Recipe<?> recipeUsed;

    @Override
    public int m_6643_() { return 1; } // getContainerSize

    @Override
    public ItemStack m_8020_(int a0) { return a0 == 0 ? item : ItemStack.f_41583_; } // getItem

    @Override
    public void m_6836_(int a0, ItemStack a1) { if (a0 == 0) item = a1; } // setItem

    @Override
    public ItemStack m_7407_(int a0, int a1) { return m_8016_(a0); } // removeItem

    @Override
    public ItemStack m_8016_(int a0) // removeItemNoUpdate
    {
        if (a0 != 0) return ItemStack.f_41583_;
        ItemStack stack = item;
        item = ItemStack.f_41583_;
        return stack;
    }

    @Override
    public void m_6211_() { item = ItemStack.f_41583_; } // clearContent

    @Override
    public void m_6029_(Recipe<?> recipe) { recipeUsed = recipe; } // setRecipeUsed

    @Override
    public Recipe<?> m_7928_() { return recipeUsed; } // getRecipeUsed
}
