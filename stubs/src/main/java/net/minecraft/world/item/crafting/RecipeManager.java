// Stand-in for Minecraft's RecipeManager (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The recipes of data/<ns>/recipes/**.json. Read here: minecraft:crafting_shaped (key, pattern,
 * result) and minecraft:crafting_shapeless (ingredients, result); a file of another type, or one
 * that does not parse, is logged and left out.
 */
public class RecipeManager extends SimpleJsonResourceReloadListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);

    private Map<ResourceLocation, Recipe<?>> byName = Map.of();

    public RecipeManager() { super(new com.google.gson.Gson(), "recipes"); }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> a0, ResourceManager a1, ProfilerFiller a2) // apply
    {
        Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
        a0.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
            try
            {
                // Every file that parses is kept here, because a forge:conditions block is never
                // read, whereas Forge's recipe manager leaves out recipes whose conditions fail.
                recipes.put(entry.getKey(), fromJson(entry.getKey(), entry.getValue().getAsJsonObject()));
            }
            catch (RuntimeException e)
            {
                LOGGER.error("Parsing error loading recipe {}", entry.getKey(), e);
            }
        });
        byName = recipes;
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    /** replaceRecipes: the recipes known from now on (e.g. the ones the server sent to a client). */
    public void m_44024_(Iterable<Recipe<?>> a0)
    {
        Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();
        for (Recipe<?> recipe : a0)
        {
            if (recipes.put(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
        }
        byName = recipes;
    }

    /** getRecipeFor: the first recipe of the type that matches the container. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> a0, C a1, Level a2)
    {
        for (Recipe<?> recipe : byName.values())
        {
            if (recipe.m_6671_() == a0 && ((T) recipe).m_5818_(a1, a2)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }

    /** getAllRecipesFor: every recipe of the type. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> a0)
    {
        List<T> recipes = new ArrayList<>();
        for (Recipe<?> recipe : byName.values())
        {
            if (recipe.m_6671_() == a0) recipes.add((T) recipe);
        }
        return recipes;
    }

    /** getRemainingItemsFor: what the matching recipe leaves in each slot, or the container's own items when none matches. */
    public <C extends Container, T extends Recipe<C>> NonNullList<ItemStack> m_44069_(RecipeType<T> a0, C a1, Level a2)
    {
        Optional<T> recipe = m_44015_(a0, a1, a2);
        if (recipe.isPresent()) return recipe.get().m_7457_(a1);
        NonNullList<ItemStack> items = NonNullList.m_122780_(a1.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < items.size(); i++) items.set(i, a1.m_8020_(i));
        return items;
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation a0) { return Optional.ofNullable(byName.get(a0)); } // byKey

    public Collection<Recipe<?>> m_44051_() { return Collections.unmodifiableCollection(byName.values()); } // getRecipes

    /** fromJson: a shaped or shapeless crafting recipe. */
    public static Recipe<?> fromJson(ResourceLocation id, JsonObject json)
    {
        String type = json.get("type").getAsString();
        switch (type)
        {
            case "minecraft:crafting_shaped":
                return shapedFromJson(id, json);
            case "minecraft:crafting_shapeless":
                return shapelessFromJson(id, json);
            default:
                throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
        }
    }

    /**
     * Only key, pattern and result are read, whereas the game's shaped serializer also reads the
     * group and category fields.
     */
    private static ShapedRecipe shapedFromJson(ResourceLocation id, JsonObject json)
    {
        Map<Character, Ingredient> key = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("key").entrySet())
        {
            if (entry.getKey().length() != 1) throw new JsonParseException("Invalid key entry: '" + entry.getKey() + "' is an invalid symbol (must be 1 character only).");
            if (entry.getKey().equals(" ")) throw new JsonParseException("Invalid key entry: ' ' is a reserved symbol.");
            key.put(entry.getKey().charAt(0), Ingredient.m_43917_(entry.getValue()));
        }
        String[] pattern = shrink(json.getAsJsonArray("pattern"));
        int width = pattern[0].length();
        int height = pattern.length;
        NonNullList<Ingredient> ingredients = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
        List<Character> unused = new ArrayList<>(key.keySet());
        for (int row = 0; row < height; row++)
        {
            for (int column = 0; column < width; column++)
            {
                char symbol = pattern[row].charAt(column);
                if (symbol == ' ') continue;
                Ingredient ingredient = key.get(symbol);
                if (ingredient == null) throw new JsonParseException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                unused.remove((Character) symbol);
                ingredients.set(column + row * width, ingredient);
            }
        }
        if (!unused.isEmpty()) throw new JsonParseException("Key defines symbols that aren't used in pattern: " + unused);
        return new ShapedRecipe(id, width, height, ingredients, resultFromJson(json.getAsJsonObject("result")));
    }

    /** The pattern rows without the blank rows and columns around the shape. */
    private static String[] shrink(JsonArray rows)
    {
        if (rows.isEmpty()) throw new JsonParseException("Invalid pattern: empty pattern not allowed");
        if (rows.size() > 3) throw new JsonParseException("Invalid pattern: too many rows, 3 is maximum");
        List<String> lines = new ArrayList<>();
        for (JsonElement row : rows)
        {
            String line = row.getAsString();
            if (line.length() > 3) throw new JsonParseException("Invalid pattern: too many columns, 3 is maximum");
            if (!lines.isEmpty() && lines.get(0).length() != line.length()) throw new JsonParseException("Invalid pattern: each row must be the same width");
            lines.add(line);
        }
        int first = Integer.MAX_VALUE;
        int last = -1;
        int top = -1;
        int bottom = -1;
        for (int row = 0; row < lines.size(); row++)
        {
            String line = lines.get(row);
            for (int column = 0; column < line.length(); column++)
            {
                if (line.charAt(column) == ' ') continue;
                first = Math.min(first, column);
                last = Math.max(last, column);
                if (top < 0) top = row;
                bottom = row;
            }
        }
        if (top < 0) throw new JsonParseException("Invalid pattern: empty pattern not allowed");
        String[] shape = new String[bottom - top + 1];
        for (int row = top; row <= bottom; row++) shape[row - top] = lines.get(row).substring(first, last + 1);
        return shape;
    }

    /**
     * Only ingredients and result are read, whereas the game's shapeless serializer also reads the
     * group and category fields.
     */
    private static ShapelessRecipe shapelessFromJson(ResourceLocation id, JsonObject json)
    {
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        for (JsonElement element : json.getAsJsonArray("ingredients"))
        {
            Ingredient ingredient = Ingredient.m_43917_(element);
            if (!ingredient.m_43947_()) ingredients.add(ingredient);
        }
        if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
        if (ingredients.size() > 9) throw new JsonParseException("Too many ingredients for shapeless recipe. The maximum is 9");
        return new ShapelessRecipe(id, resultFromJson(json.getAsJsonObject("result")), ingredients);
    }

    /** A result object: {"item": id, "count": n (default 1)}. */
    private static ItemStack resultFromJson(JsonObject json)
    {
        if (json == null) throw new JsonParseException("Missing result");
        // Only the item and count are read, whereas under Forge the game's result reader also
        // takes an nbt tag for the made stack.
        Item item = Ingredient.itemFromJson(json);
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonParseException("Invalid output count: " + count);
        return new ItemStack(item, count);
    }

    /**
     * This stub's check is empty, whereas the game's declares a method that finds the matching
     * recipe for a container and level.
     */
    public static interface CachedCheck<C, T>
    {
    }
}
