// Stand-in for Minecraft's ClientLevel (the game is not served here): only what alnotro calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level
{
    /** The recipes the server sent at login, as the game's recipe update packet does. */
    public RecipeManager recipes = new RecipeManager();

    public ClientLevel() { super(Level.f_46428_, true); }

    @Override
    public RecipeManager m_7465_() { return recipes; } // getRecipeManager
}
