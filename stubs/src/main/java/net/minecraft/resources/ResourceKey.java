// Stand-in for Minecraft's ResourceKey (the game is not served here): only what alnotro calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of an entry (location) within a registry (registryName). */
public class ResourceKey<T>
{
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location)
    {
        this.registryName = registryName;
        this.location = location;
    }

    /** create: the key of an entry in the given registry. */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> a0, ResourceLocation a1)
    {
        return new ResourceKey<>(a0.location, a1);
    }

    /** createRegistryKey: the key of a registry itself. */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation a0)
    {
        return new ResourceKey<>(ROOT, a0);
    }

    public ResourceLocation m_135782_() { return location; } // location
    public ResourceLocation m_211136_() { return registryName; } // registry

    /** isFor: whether this key belongs to the given registry. */
    public boolean m_135783_(ResourceKey<? extends Registry<?>> a0)
    {
        return registryName.equals(a0.location);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ResourceKey<?> other && registryName.equals(other.registryName) && location.equals(other.location);
    }

    @Override
    public int hashCode()
    {
        return 31 * registryName.hashCode() + location.hashCode();
    }

    @Override
    public String toString()
    {
        return "ResourceKey[" + registryName + " / " + location + "]";
    }
}
