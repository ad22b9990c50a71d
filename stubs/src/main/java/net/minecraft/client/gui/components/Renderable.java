// Stand-in for Minecraft's Renderable (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable
{
    default void m_88315_(GuiGraphics a0, int a1, int a2, float a3) { } // render
}
