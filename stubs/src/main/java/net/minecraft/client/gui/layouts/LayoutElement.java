// Stand-in for Minecraft's LayoutElement (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.layouts;

public interface LayoutElement
{
    default int m_5711_() { return 0; } // getWidth
    default int m_93694_() { return 0; } // getHeight
    default int m_252754_() { return 0; } // getX
    default int m_252907_() { return 0; } // getY
}
