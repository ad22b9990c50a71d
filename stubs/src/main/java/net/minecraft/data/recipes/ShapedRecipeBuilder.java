// Stand-in for Minecraft's ShapedRecipeBuilder (the game is not served here): only what alnotro calls.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** A minecraft:crafting_shaped recipe: pattern rows, the key of their symbols, the result. */
public class ShapedRecipeBuilder implements RecipeBuilder
{
    private static final ResourceLocation TYPE = new ResourceLocation("minecraft", "crafting_shaped");

    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();
    private final Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();

    public ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count)
    {
        this.category = category;
        this.result = result.m_5456_();
        this.count = count;
    }

    public static ShapedRecipeBuilder m_245327_(RecipeCategory a0, ItemLike a1) { return new ShapedRecipeBuilder(a0, a1, 1); } // shaped

    /** define: the symbol stands for the item. */
    public ShapedRecipeBuilder m_126127_(Character a0, ItemLike a1)
    {
        if (key.containsKey(a0)) throw new IllegalArgumentException("Symbol '" + a0 + "' is defined twice");
        if (a0 == ' ') throw new IllegalArgumentException("Symbol ' ' stands for an empty slot and cannot be defined");
        key.put(a0, Ingredient.m_43929_(a1));
        return this;
    }

    /** pattern: the next row; every row has the same width. */
    public ShapedRecipeBuilder m_126130_(String a0)
    {
        if (!rows.isEmpty() && a0.length() != rows.get(0).length()) throw new IllegalArgumentException("Every pattern row must have the same width");
        rows.add(a0);
        return this;
    }

    @Override
    public ShapedRecipeBuilder m_126132_(String a0, CriterionTriggerInstance a1) // unlockedBy
    {
        criteria.put(a0, a1);
        return this;
    }

    @Override
    public Item m_142372_() { return result; } // getResult

    /** save: checks the recipe is whole, then hands it to the consumer under the id. */
    @Override
    public void m_126140_(Consumer<FinishedRecipe> a0, ResourceLocation a1)
    {
        // The criteria are only checked for presence here; unlike the game, whose builder turns
        // them into an unlock advancement that is written alongside the recipe, this stub builds
        // and writes no advancement.
        ensureValid(a1);
        List<String> pattern = List.copyOf(rows);
        Map<Character, Ingredient> symbols = new LinkedHashMap<>(key);
        String categoryName = RecipeBuilder.craftingCategory(category);
        a0.accept(new FinishedRecipe()
        {
            @Override
            public void m_7917_(JsonObject json)
            {
                json.addProperty("category", categoryName);
                JsonArray patternJson = new JsonArray();
                pattern.forEach(patternJson::add);
                json.add("pattern", patternJson);
                JsonObject keyJson = new JsonObject();
                symbols.forEach((symbol, ingredient) -> keyJson.add(String.valueOf(symbol), ingredient.m_43942_()));
                json.add("key", keyJson);
                json.add("result", resultJson(result, count));
                json.addProperty("show_notification", true);
            }

            @Override
            public ResourceLocation m_6445_() { return a1; }

            @Override
            public ResourceLocation typeId() { return TYPE; }
        });
    }

    private void ensureValid(ResourceLocation id)
    {
        if (rows.isEmpty()) throw new IllegalStateException("Shaped recipe " + id + " has no pattern");
        Set<Character> unused = new LinkedHashSet<>(key.keySet());
        for (String row : rows)
        {
            for (char symbol : row.toCharArray())
            {
                if (symbol != ' ' && !key.containsKey(symbol)) throw new IllegalStateException("Pattern of recipe " + id + " uses the undefined symbol '" + symbol + "'");
                unused.remove(symbol);
            }
        }
        if (!unused.isEmpty()) throw new IllegalStateException("Recipe " + id + " defines symbols its pattern does not use: " + unused);
        if (rows.size() == 1 && rows.get(0).length() == 1) throw new IllegalStateException("Shaped recipe " + id + " takes a single item; make it shapeless");
        if (criteria.isEmpty()) throw new IllegalStateException("Recipe " + id + " has no unlock criterion");
    }

    /** {"item": id} plus "count" when more than one. */
    static JsonObject resultJson(Item item, int count)
    {
        JsonObject json = new JsonObject();
        json.addProperty("item", ForgeRegistries.ITEMS.getKey(item).toString());
        if (count > 1) json.addProperty("count", count);
        return json;
    }
}
