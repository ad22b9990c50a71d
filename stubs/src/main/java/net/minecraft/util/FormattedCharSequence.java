// Stand-in for Minecraft's FormattedCharSequence (the game is not served here): only what alnotro calls.
package net.minecraft.util;

public interface FormattedCharSequence
{
}
