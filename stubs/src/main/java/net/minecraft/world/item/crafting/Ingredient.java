// Stand-in for Minecraft's Ingredient (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** What a recipe slot accepts: any of some items and/or the items of some item tags. Empty accepts only nothing. */
public class Ingredient implements Predicate<ItemStack>
{
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of()); // EMPTY

    private final List<Item> items;
    private final List<ResourceLocation> tags;

    private Ingredient(List<Item> items, List<ResourceLocation> tags)
    {
        this.items = items;
        this.tags = tags;
    }

    /** of: any of the items. */
    public static Ingredient m_43929_(ItemLike... a0)
    {
        List<Item> items = new ArrayList<>();
        for (ItemLike item : a0) items.add(item.m_5456_());
        return new Ingredient(List.copyOf(items), List.of());
    }

    /** of: any item of the tag. */
    public static Ingredient m_204132_(TagKey<Item> a0)
    {
        return new Ingredient(List.of(), List.of(a0.f_203868_()));
    }

    /** getItems: one stack of every accepted item (a tag's items in registry order). */
    public ItemStack[] m_43908_()
    {
        Set<Item> accepted = new LinkedHashSet<>(items);
        for (ResourceLocation tag : tags)
        {
            for (Item item : ForgeRegistries.ITEMS.getValues())
            {
                if (inTag(new ItemStack(item), tag)) accepted.add(item);
            }
        }
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : accepted) stacks.add(new ItemStack(item));
        return stacks.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(ItemStack stack)
    {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        if (stack.m_41619_()) return false;
        for (Item item : items)
        {
            if (stack.m_150930_(item)) return true;
        }
        for (ResourceLocation tag : tags)
        {
            if (inTag(stack, tag)) return true;
        }
        return false;
    }

    private static boolean inTag(ItemStack stack, ResourceLocation tag)
    {
        return stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, tag));
    }

    public boolean m_43947_() { return items.isEmpty() && tags.isEmpty(); } // isEmpty

    /** toJson: {"item": id} or {"tag": id}, or an array of those when there are several. */
    public JsonElement m_43942_()
    {
        List<JsonObject> values = new ArrayList<>();
        for (Item item : items)
        {
            JsonObject json = new JsonObject();
            json.addProperty("item", ForgeRegistries.ITEMS.getKey(item).toString());
            values.add(json);
        }
        for (ResourceLocation tag : tags)
        {
            JsonObject json = new JsonObject();
            json.addProperty("tag", tag.toString());
            values.add(json);
        }
        if (values.size() == 1) return values.get(0);
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** fromJson: an {"item": id} or {"tag": id} object, or a non-empty array of them. An unknown item is an error. */
    public static Ingredient m_43917_(JsonElement a0)
    {
        if (a0 == null || a0.isJsonNull()) throw new JsonParseException("Item cannot be null");
        List<Item> items = new ArrayList<>();
        List<ResourceLocation> tags = new ArrayList<>();
        if (a0.isJsonArray())
        {
            if (a0.getAsJsonArray().isEmpty()) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement element : a0.getAsJsonArray()) readValue(element, items, tags);
        }
        else
        {
            readValue(a0, items, tags);
        }
        return new Ingredient(List.copyOf(items), List.copyOf(tags));
    }

    private static void readValue(JsonElement element, List<Item> items, List<ResourceLocation> tags)
    {
        if (!element.isJsonObject()) throw new JsonParseException("Expected item to be object or array of objects");
        JsonObject json = element.getAsJsonObject();
        if (json.has("item") && json.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item"))
        {
            items.add(itemFromJson(json));
        }
        else if (json.has("tag"))
        {
            tags.add(new ResourceLocation(json.get("tag").getAsString()));
        }
        else
        {
            throw new JsonParseException("An ingredient entry needs either a tag or an item");
        }
    }

    /** The item named by the object's "item" field; unknown ids and air are errors. */
    static Item itemFromJson(JsonObject json)
    {
        String id = json.get("item").getAsString();
        ResourceLocation key = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(key)) throw new JsonParseException("Unknown item '" + id + "'");
        Item item = ForgeRegistries.ITEMS.getValue(key);
        if (new ItemStack(item).m_41619_()) throw new JsonParseException("Empty ingredient not allowed here");
        return item;
    }
}
