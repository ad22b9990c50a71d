// Stand-in for Minecraft's ClientGamePacketListener (the game is not served here): only what alnotro calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener
{
}
