// Stand-in for Forge's IForgeRegistry (Forge is not served here): ids mapped to objects.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The registry's own id, e.g. minecraft:item. */
    ResourceLocation getRegistryName();

    /** The id's object; for a registry with a default (items, blocks, entity types), that default when the id is unknown. */
    V getValue(ResourceLocation key);

    /** The object's id; for a registry with a default, the default's id when the object is unknown. */
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();

    /** Adds an object under an id (vanilla objects at class init, DeferredRegister on RegisterEvent). */
    void register(ResourceLocation key, V value);
}
