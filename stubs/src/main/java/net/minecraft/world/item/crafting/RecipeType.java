// Stand-in for Minecraft's RecipeType (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.crafting;

/** A kind of recipe, known by its id. */
public interface RecipeType<T>
{
    RecipeType<CraftingRecipe> f_44107_ = named("crafting"); // CRAFTING

    private static <T> RecipeType<T> named(String id)
    {
        return new RecipeType<T>()
        {
            @Override
            public String toString() { return id; }
        };
    }
}
