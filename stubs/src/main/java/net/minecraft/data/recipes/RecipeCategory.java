// Stand-in for Minecraft's RecipeCategory (the game is not served here): only what alnotro calls.
package net.minecraft.data.recipes;

public enum RecipeCategory
{
    MISC;
}
