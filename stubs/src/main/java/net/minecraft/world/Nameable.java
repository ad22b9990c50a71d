// Stand-in for Minecraft's Nameable (the game is not served here): only what alnotro calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable
{
    default Component m_5446_() { return null; } // getDisplayName
}
