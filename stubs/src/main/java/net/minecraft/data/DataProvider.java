// Stand-in for Minecraft's DataProvider (the game is not served here): only what alnotro calls.
package net.minecraft.data;

import com.google.common.hash.Hashing;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** One part of a data generator run, writing its files through a CachedOutput. */
public interface DataProvider
{
    /** Object keys as the game's data files order them: "type", then "parent", then the rest alphabetically. */
    Comparator<String> KEY_COMPARATOR = Comparator.comparingInt((String key) -> key.equals("type") ? 0 : key.equals("parent") ? 1 : 2)
            .thenComparing(Comparator.naturalOrder());

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /** Writes the JSON to the path, indented by two spaces, with sorted keys. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path)
    {
        // The writing happens at once on the calling thread, and the future returned is already
        // settled; the game runs this work on a background executor.
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(bytes, StandardCharsets.UTF_8)))
            {
                writer.setIndent("  ");
                writer.setSerializeNulls(false);
                write(writer, json);
            }
            byte[] data = bytes.toByteArray();
            output.writeIfNeeded(path, data, Hashing.sha1().hashBytes(data));
            return CompletableFuture.completedFuture(null);
        }
        catch (IOException e)
        {
            // A write error fails the future here, so a join on it throws; the game logs the error
            // and lets its future complete normally.
            return CompletableFuture.failedFuture(new UncheckedIOException("Failed to save file to " + path, e));
        }
    }

    private static void write(JsonWriter writer, JsonElement json) throws IOException
    {
        if (json == null || json.isJsonNull())
        {
            writer.nullValue();
        }
        else if (json.isJsonPrimitive())
        {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isNumber()) writer.value(primitive.getAsNumber());
            else if (primitive.isBoolean()) writer.value(primitive.getAsBoolean());
            else writer.value(primitive.getAsString());
        }
        else if (json.isJsonArray())
        {
            writer.beginArray();
            for (JsonElement element : (JsonArray) json) write(writer, element);
            writer.endArray();
        }
        else
        {
            writer.beginObject();
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(((JsonObject) json).entrySet());
            entries.sort(Map.Entry.comparingByKey(KEY_COMPARATOR));
            for (Map.Entry<String, JsonElement> entry : entries)
            {
                writer.name(entry.getKey());
                write(writer, entry.getValue());
            }
            writer.endObject();
        }
    }
}
