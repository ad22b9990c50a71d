// Stand-in for Minecraft's ShapelessRecipeBuilder (the game is not served here): only what alnotro calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/** A minecraft:crafting_shapeless recipe: up to nine ingredients and the result. */
public class ShapelessRecipeBuilder implements RecipeBuilder
{
    private static final ResourceLocation TYPE = new ResourceLocation("minecraft", "crafting_shapeless");

    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final List<Ingredient> ingredients = new ArrayList<>();
    private final Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();

    public ShapelessRecipeBuilder(RecipeCategory category, ItemLike result, int count)
    {
        this.category = category;
        this.result = result.m_5456_();
        this.count = count;
    }

    public static ShapelessRecipeBuilder m_246517_(RecipeCategory a0, ItemLike a1, int a2) { return new ShapelessRecipeBuilder(a0, a1, a2); } // shapeless

    /** requires: one more ingredient of the item. */
    public ShapelessRecipeBuilder m_126209_(ItemLike a0)
    {
        if (ingredients.size() >= 9) throw new IllegalArgumentException("A shapeless recipe takes at most 9 ingredients");
        ingredients.add(Ingredient.m_43929_(a0));
        return this;
    }

    @Override
    public ShapelessRecipeBuilder m_126132_(String a0, CriterionTriggerInstance a1) // unlockedBy
    {
        criteria.put(a0, a1);
        return this;
    }

    @Override
    public Item m_142372_() { return result; } // getResult

    /** save: checks the recipe can be unlocked, then hands it to the consumer under the id. */
    @Override
    public void m_126140_(Consumer<FinishedRecipe> a0, ResourceLocation a1)
    {
        // Unlike the game, the criteria make no unlock advancement; this stub only checks that at
        // least one is present.
        if (criteria.isEmpty()) throw new IllegalStateException("Recipe " + a1 + " has no unlock criterion");
        List<Ingredient> list = List.copyOf(ingredients);
        String categoryName = RecipeBuilder.craftingCategory(category);
        a0.accept(new FinishedRecipe()
        {
            @Override
            public void m_7917_(JsonObject json)
            {
                json.addProperty("category", categoryName);
                JsonArray ingredientsJson = new JsonArray();
                list.forEach(ingredient -> ingredientsJson.add(ingredient.m_43942_()));
                json.add("ingredients", ingredientsJson);
                json.add("result", ShapedRecipeBuilder.resultJson(result, count));
            }

            @Override
            public ResourceLocation m_6445_() { return a1; }

            @Override
            public ResourceLocation typeId() { return TYPE; }
        });
    }
}
