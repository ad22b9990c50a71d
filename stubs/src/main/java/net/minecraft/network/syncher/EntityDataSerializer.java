// Stand-in for Minecraft's EntityDataSerializer (the game is not served here): only what alnotro calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T>
{
}
