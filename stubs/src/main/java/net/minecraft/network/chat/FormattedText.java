// Stand-in for Minecraft's FormattedText (the game is not served here): only what alnotro calls.
package net.minecraft.network.chat;

public interface FormattedText
{
}
