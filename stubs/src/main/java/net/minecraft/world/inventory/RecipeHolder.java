// Stand-in for Minecraft's RecipeHolder (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/** Remembers the recipe whose result it holds. */
public interface RecipeHolder
{
    void m_6029_(Recipe<?> recipe); // setRecipeUsed

    Recipe<?> m_7928_(); // getRecipeUsed

    /** setRecipeUsed: every recipe is known to every player here (no recipe book), so it is always taken. */
    default boolean m_40135_(Level a0, ServerPlayer a1, Recipe<?> a2)
    {
        m_6029_(a2);
        return true;
    }
}
