// Stand-in for the game's tag loading (the game is not served here): item tags from data/<ns>/tags/items into TagKey's contents.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads every tags/items/**.json ({"values": ["ns:item", "#ns:other_tag", {"id": ..., "required": false}]})
 * and binds the resolved item sets with TagKey.bindItemTags. A tag naming an unknown required item
 * or tag is left out, with an error logged, as the game does.
 */
final class ItemTagLoader
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemTagLoader.class);
    private static final String DIRECTORY = "tags/items";

    private ItemTagLoader() { }

    private record Entry(String id, boolean tag, boolean required) { }

    static void load(ResourceManager manager)
    {
        Map<ResourceLocation, List<Entry>> files = new HashMap<>();
        // Only one file per tag id is read, because listResources yields one resource per
        // location, and a "replace" field is never looked at; the game instead merges a tag's
        // values from every pack unless a file sets replace.
        manager.m_214159_(DIRECTORY, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(DIRECTORY.length() + 1, path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader())
            {
                files.put(id, entries(JsonParser.parseReader(reader).getAsJsonObject()));
            }
            catch (Exception e)
            {
                LOGGER.error("Couldn't read tag list {} from {} in data pack {}", id, file, resource.sourcePackId(), e);
            }
        });
        Map<ResourceLocation, Set<Item>> resolved = new HashMap<>();
        for (ResourceLocation id : files.keySet())
        {
            Set<Item> items = resolve(id, files, resolved, new HashSet<>());
            if (items != null) resolved.put(id, items);
        }
        TagKey.bindItemTags(resolved);
        LOGGER.info("Loaded {} item tags", resolved.size());
    }

    private static List<Entry> entries(JsonObject json)
    {
        List<Entry> entries = new ArrayList<>();
        JsonArray values = json.getAsJsonArray("values");
        for (JsonElement value : values)
        {
            String id;
            boolean required = true;
            if (value.isJsonObject())
            {
                id = value.getAsJsonObject().get("id").getAsString();
                if (value.getAsJsonObject().has("required")) required = value.getAsJsonObject().get("required").getAsBoolean();
            }
            else
            {
                id = value.getAsString();
            }
            boolean tag = id.startsWith("#");
            entries.add(new Entry(tag ? id.substring(1) : id, tag, required));
        }
        return entries;
    }

    /** The tag's items, or null when a required entry is missing (or the tag refers to itself). */
    private static Set<Item> resolve(ResourceLocation id, Map<ResourceLocation, List<Entry>> files, Map<ResourceLocation, Set<Item>> resolved, Set<ResourceLocation> visiting)
    {
        if (resolved.containsKey(id)) return resolved.get(id);
        if (!files.containsKey(id) || !visiting.add(id)) return null;
        Set<Item> items = new LinkedHashSet<>();
        // Resolution stops at the first missing required reference, so the logged error names only
        // that one, whereas the game lists every missing reference of the tag.
        for (Entry entry : files.get(id))
        {
            ResourceLocation entryId = new ResourceLocation(entry.id());
            if (entry.tag())
            {
                Set<Item> nested = resolve(entryId, files, resolved, visiting);
                if (nested != null) items.addAll(nested);
                else if (entry.required()) return missing(id, "#" + entryId);
            }
            else if (ForgeRegistries.ITEMS.containsKey(entryId))
            {
                items.add(ForgeRegistries.ITEMS.getValue(entryId));
            }
            else if (entry.required())
            {
                return missing(id, entryId.toString());
            }
        }
        visiting.remove(id);
        return items;
    }

    private static Set<Item> missing(ResourceLocation tag, String entry)
    {
        LOGGER.error("Couldn't load tag {} as it is missing following references: {}", tag, entry);
        return null;
    }
}
