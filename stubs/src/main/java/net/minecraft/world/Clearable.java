// Stand-in for Minecraft's Clearable (the game is not served here): only what alnotro calls.
package net.minecraft.world;

public interface Clearable
{
    default void m_6211_() { } // clearContent
}
