// Stand-in for Minecraft's GuiEventListener (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener
{
    default boolean m_6050_(double a0, double a1, double a2) { return false; } // mouseScrolled
    default boolean m_6348_(double a0, double a1, int a2) { return false; } // mouseReleased
    default boolean m_6375_(double a0, double a1, int a2) { return false; } // mouseClicked
    default boolean m_7933_(int a0, int a1, int a2) { return false; } // keyPressed
    default boolean m_5534_(char a0, int a1) { return false; } // charTyped
    default boolean m_7979_(double a0, double a1, int a2, double a3, double a4) { return false; } // mouseDragged
    default boolean m_5953_(double a0, double a1) { return false; } // isMouseOver
    default boolean m_93696_() { return false; } // isFocused
    default void m_93692_(boolean a0) { } // setFocused
}
