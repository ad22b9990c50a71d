// Stand-in for Minecraft's MenuAccess (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.screens.inventory;

public interface MenuAccess<T>
{
    T m_6262_(); // getMenu
}
