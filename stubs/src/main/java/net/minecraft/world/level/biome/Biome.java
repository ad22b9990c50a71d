// Stand-in for Minecraft's Biome (the game is not served here): only what alnotro calls.
package net.minecraft.world.level.biome;

import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A biome is only its id and the biome tags it is in; levels report one biome everywhere. */
public class Biome
{
    /** A holder for the biome with this id, in exactly the given tags. */
    public static Holder<Biome> holder(ResourceLocation id, ResourceLocation... tags)
    {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, id);
        Biome biome = new Biome();
        Set<ResourceLocation> tagIds = Set.of(tags);
        return new Holder<Biome>()
        {
            public Biome m_203334_() { return biome; } // value

            @Override
            public boolean m_203373_(ResourceLocation a0) { return id.equals(a0); } // is

            @Override
            public Optional<ResourceKey<Biome>> m_203543_() { return Optional.of(key); } // unwrapKey

            @Override
            public boolean m_203656_(TagKey<Biome> a0) { return tagIds.contains(a0.f_203868_()); } // is

            @Override
            public String toString()
            {
                return "Biome[" + id + "]";
            }
        };
    }

    /** minecraft:plains, in #minecraft:is_overworld and #forge:is_plains. */
    public static Holder<Biome> plains()
    {
        return holder(new ResourceLocation("minecraft", "plains"), new ResourceLocation("minecraft", "is_overworld"),
            new ResourceLocation("forge", "is_plains"));
    }
}
