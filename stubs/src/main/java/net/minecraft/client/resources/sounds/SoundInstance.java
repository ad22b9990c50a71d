// Stand-in for Minecraft's SoundInstance (the game is not served here): only what alnotro calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance
{
}
