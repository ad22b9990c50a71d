// Stand-in for Minecraft's TagsProvider (the game is not served here): only what alnotro calls.
package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

/**
 * Writes the tags addTags builds to data/<ns>/<directory>/<path>.json (directory e.g. tags/items)
 * as {"replace": false, "values": [...]}.
 */
public abstract class TagsProvider<T> implements DataProvider
{
    protected final PackOutput output;
    protected final String modId;
    private final String directory;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<ResourceLocation, List<String>> builders = new LinkedHashMap<>();

    /** directory: the tag folder of the registry, e.g. "tags/items". */
    protected TagsProvider(PackOutput output, String directory, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper existingFileHelper)
    {
        this.output = output;
        this.directory = directory;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void m_6577_(HolderLookup.Provider a0); // addTags

    /** tag: the builder of the tag (made empty the first time). */
    public TagsProvider.TagAppender<T> m_206424_(TagKey<T> a0)
    {
        return new TagAppender<>(getOrCreateRawBuilder(a0));
    }

    /** The entries ("ns:id", or "#ns:tag") of the tag being built. */
    protected List<String> getOrCreateRawBuilder(TagKey<T> tag)
    {
        return builders.computeIfAbsent(tag.f_203868_(), id -> new ArrayList<>());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache)
    {
        builders.clear();
        m_6577_(lookupProvider.join());
        List<CompletableFuture<?>> writes = new ArrayList<>();
        builders.forEach((id, entries) -> {
            JsonObject json = new JsonObject();
            json.addProperty("replace", false);
            JsonArray values = new JsonArray();
            entries.forEach(values::add);
            json.add("values", values);
            writes.add(DataProvider.saveStable(cache, json, output.dataJson(directory, id)));
        });
        return CompletableFuture.allOf(writes.toArray(new CompletableFuture<?>[0]));
    }

    @Override
    public String getName() { return "Tags for " + directory; }

    /** Adds entries to one tag. */
    public static class TagAppender<T>
    {
        protected final List<String> entries;

        protected TagAppender(List<String> entries)
        {
            this.entries = entries;
        }
    }

    /** The tags already known for a registry (the stand-in knows none). */
    public static interface TagLookup<T> extends Function<TagKey<T>, Optional<?>>
    {
    }
}
