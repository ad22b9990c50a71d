// Stand-in for Minecraft's TagKey (the game is not served here): only what alnotro calls.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * A tag id within a registry (f_203867_ registry, f_203868_ location). Which values a tag holds is
 * what the stand-in's data reload bound for that registry (see bindItemTags); nothing else is known.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_)
{
    /** Bound tag contents, per registry: tag id to the values in it. */
    private static final Map<ResourceKey<?>, Map<ResourceLocation, Set<?>>> BOUND = new ConcurrentHashMap<>();

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> a0, ResourceLocation a1) { return new TagKey<>(a0, a1); } // create

    /** isFor: whether this tag belongs to the given registry. */
    public boolean m_207645_(ResourceKey<? extends Registry<?>> a0)
    {
        return f_203867_.equals(a0);
    }

    /** Stand-in hook: whether the bound contents of this tag hold the value. */
    public boolean contains(T value)
    {
        Map<ResourceLocation, Set<?>> tags = BOUND.get(f_203867_);
        Set<?> members = tags == null ? null : tags.get(f_203868_);
        return members != null && members.contains(value);
    }

    /** Stand-in hook for the data reload: replaces every item tag with the given contents (data/<ns>/tags/items). */
    public static void bindItemTags(Map<ResourceLocation, Set<Item>> tags)
    {
        BOUND.put(Registries.f_256913_, Map.copyOf(tags));
    }

    @Override
    public String toString()
    {
        return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]";
    }
}
