// Stand-in for Minecraft's Toast (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast
{
    Toast.Visibility m_7172_(GuiGraphics a0, ToastComponent a1, long a2); // render
    default Object m_7283_() { return null; } // getToken
    default int m_7828_() { return 160; } // width
    default int m_94899_() { return 32; } // height

    public static enum Visibility
    {
        SHOW, HIDE;
        ;
    }
}
