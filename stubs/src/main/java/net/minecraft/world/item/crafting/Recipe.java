// Stand-in for Minecraft's Recipe (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe over a container C: whether it matches, what it makes and from what. */
public interface Recipe<C>
{
    boolean m_5818_(C a0, Level a1); // matches

    ItemStack m_5874_(C a0, RegistryAccess a1); // assemble

    NonNullList<Ingredient> m_7527_(); // getIngredients

    ItemStack m_8043_(RegistryAccess a0); // getResultItem

    ResourceLocation m_6423_(); // getId

    RecipeType<?> m_6671_(); // getType

    /** getRemainingItems: what stays in each slot of the container after crafting. */
    NonNullList<ItemStack> m_7457_(C a0);
}
