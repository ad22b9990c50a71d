// Stand-in for Minecraft's Window (the game is not served here): only what alnotro calls.
package com.mojang.blaze3d.platform;

public class Window
{
    // An 854x480 window at GUI scale 2.
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;

    public int m_85445_() { return guiScaledWidth; } // getGuiScaledWidth
    public int m_85446_() { return guiScaledHeight; } // getGuiScaledHeight

    /** Stand-in hook: the host or a test sets the GUI-scaled size (screens opened later use it). */
    public void setGuiScaledSize(int width, int height)
    {
        this.guiScaledWidth = width;
        this.guiScaledHeight = height;
    }
}
