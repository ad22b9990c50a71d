// Stand-in for Minecraft's SimpleParticleType (the game is not served here): only what alnotro calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle with no options, known by its id. */
public class SimpleParticleType implements ParticleOptions
{
    private final ResourceLocation id;

    /** Stand-in constructor: the particle's id. */
    public SimpleParticleType(ResourceLocation id)
    {
        this.id = id;
    }

    /** Stand-in getter: the particle's id. */
    public ResourceLocation id() { return id; }

    @Override
    public String toString()
    {
        return id.toString();
    }
}
