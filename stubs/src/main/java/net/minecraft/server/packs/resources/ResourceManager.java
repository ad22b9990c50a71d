// Stand-in for Minecraft's ResourceManager (the game is not served here): only what alnotro calls.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/** The server data (data/<namespace>/...) of every pack, looked up by namespaced path. */
public interface ResourceManager
{
    Set<String> m_7187_(); // getNamespaces

    /** getResource: the file data/<namespace>/<path>. */
    Optional<Resource> m_213713_(ResourceLocation a0);

    /** listResources: every file under data/<namespace>/<a0>/ (any depth) whose id passes the filter; ids are namespace:<a0>/<rest>. */
    Map<ResourceLocation, Resource> m_214159_(String a0, Predicate<ResourceLocation> a1);

    /** Stand-in: the data on the classpath (every folder and jar holding data/), as the game's packs. */
    static ResourceManager classpath()
    {
        return new ClasspathResourceManager(Thread.currentThread().getContextClassLoader());
    }

    /**
     * Stand-in for a (re)load: loads the item tags (data/<ns>/tags/items) into the tag contents,
     * then runs each listener, in order, at once.
     */
    default void reload(List<? extends PreparableReloadListener> listeners)
    {
        ItemTagLoader.load(this);
        for (PreparableReloadListener listener : listeners) listener.reloadNow(this);
    }
}
