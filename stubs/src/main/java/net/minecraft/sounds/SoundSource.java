// Stand-in for Minecraft's SoundSource (the game is not served here): only what alnotro calls.
package net.minecraft.sounds;

public enum SoundSource
{
    PLAYERS;
}
