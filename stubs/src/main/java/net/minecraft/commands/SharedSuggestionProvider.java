// Stand-in for Minecraft's SharedSuggestionProvider (the game is not served here): only what alnotro calls.
package net.minecraft.commands;

public interface SharedSuggestionProvider
{
    boolean m_6761_(int a0); // hasPermission
}
