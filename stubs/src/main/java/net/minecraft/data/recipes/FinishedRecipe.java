// Stand-in for Minecraft's FinishedRecipe (the game is not served here): only what alnotro calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

/** A recipe built by a RecipeBuilder, ready to be written as its data file. */
public interface FinishedRecipe
{
    void m_7917_(JsonObject json); // serializeRecipeData

    ResourceLocation m_6445_(); // getId

    /** The recipe type's id written as "type", e.g. minecraft:crafting_shaped. */
    ResourceLocation typeId();

    /** serializeRecipe: the whole file, "type" and the recipe's own data. */
    default JsonObject m_125966_()
    {
        JsonObject json = new JsonObject();
        json.addProperty("type", typeId().toString());
        m_7917_(json);
        return json;
    }
}
