// Stand-in for Minecraft's Registry (the game is not served here): only what alnotro calls.
package net.minecraft.core;

public interface Registry<T>
{
}
