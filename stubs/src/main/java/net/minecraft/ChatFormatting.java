// Stand-in for Minecraft's ChatFormatting (the game is not served here): only what alnotro calls.
package net.minecraft;

import java.util.Locale;

/** The sixteen colours (with their RGB values) and the six format codes of legacy chat formatting. */
public enum ChatFormatting
{
    BLACK('0', 0x000000), DARK_BLUE('1', 0x0000AA), DARK_GREEN('2', 0x00AA00), DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000), DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true), ITALIC('o', true),
    RESET('r', false);

    private final char code;
    private final boolean format;
    private final Integer color;

    ChatFormatting(char code, int color)
    {
        this.code = code;
        this.format = false;
        this.color = color;
    }

    ChatFormatting(char code, boolean format)
    {
        this.code = code;
        this.format = format;
        this.color = null;
    }

    public Integer m_126665_() { return color; } // getColor
    public boolean m_126661_() { return format; } // isFormat
    public boolean m_126664_() { return !format && this != RESET; } // isColor
    public String m_126666_() { return name().toLowerCase(Locale.ROOT); } // getName

    /** The legacy section-sign code, e.g. "\u00a7c" for RED. */
    @Override
    public String toString()
    {
        return "\u00a7" + code;
    }
}
