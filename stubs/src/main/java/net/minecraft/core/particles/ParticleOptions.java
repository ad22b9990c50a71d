// Stand-in for Minecraft's ParticleOptions (the game is not served here): only what alnotro calls.
package net.minecraft.core.particles;

public interface ParticleOptions
{
}
