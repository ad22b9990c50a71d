// Stand-in for Minecraft's NarratableEntry (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.narration;

public interface NarratableEntry
{
}
