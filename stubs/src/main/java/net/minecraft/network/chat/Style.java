// Stand-in for Minecraft's Style (the game is not served here): only what alnotro calls.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** An immutable text style; a null field means "not set here" (inherited from the parent). */
public class Style
{
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null); // EMPTY

    /**
     * Minecraft's Style also holds a font and an insertion text and keeps the colour as a
     * TextColor, none of which this stub has, so only these eight fields take part in applyTo,
     * equals and hashCode.
     */
    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent)
    {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /** Stand-in getter: the colour set on this style (a colour ChatFormatting), or null. */
    public ChatFormatting colorFormatting() { return color; }
    public boolean m_131154_() { return bold == Boolean.TRUE; } // isBold
    public boolean m_131161_() { return italic == Boolean.TRUE; } // isItalic
    public boolean m_131171_() { return underlined == Boolean.TRUE; } // isUnderlined
    public ClickEvent m_131182_() { return clickEvent; } // getClickEvent
    public HoverEvent m_131186_() { return hoverEvent; } // getHoverEvent
    public boolean m_131179_() { return this.equals(f_131099_); } // isEmpty

    /** withColor: this style with the colour of the formatting (null clears it). */
    public Style m_131140_(ChatFormatting a0)
    {
        ChatFormatting newColor = a0 != null && a0.m_126664_() ? a0 : null;
        return new Style(newColor, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style m_131136_(Boolean a0) { return new Style(color, a0, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); } // withBold
    public Style m_131155_(Boolean a0) { return new Style(color, bold, a0, underlined, strikethrough, obfuscated, clickEvent, hoverEvent); } // withItalic
    public Style m_131162_(Boolean a0) { return new Style(color, bold, italic, a0, strikethrough, obfuscated, clickEvent, hoverEvent); } // withUnderlined
    public Style m_131142_(ClickEvent a0) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, a0, hoverEvent); } // withClickEvent
    public Style m_131144_(HoverEvent a0) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, a0); } // withHoverEvent

    /** applyFormat: a colour replaces the colour, a format code sets its flag, RESET gives the empty style. */
    public Style m_131157_(ChatFormatting a0)
    {
        switch (a0)
        {
            case OBFUSCATED:
                return new Style(color, bold, italic, underlined, strikethrough, true, clickEvent, hoverEvent);
            case BOLD:
                return new Style(color, true, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case STRIKETHROUGH:
                return new Style(color, bold, italic, underlined, true, obfuscated, clickEvent, hoverEvent);
            case UNDERLINE:
                return new Style(color, bold, italic, true, strikethrough, obfuscated, clickEvent, hoverEvent);
            case ITALIC:
                return new Style(color, bold, true, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case RESET:
                return f_131099_;
            default:
                return m_131140_(a0);
        }
    }

    /** applyTo: this style laid over the given one; what this style leaves unset comes from the other. */
    public Style m_131146_(Style a0)
    {
        if (this == f_131099_)
        {
            return a0;
        }
        if (a0 == f_131099_)
        {
            return this;
        }
        return new Style(color != null ? color : a0.color, bold != null ? bold : a0.bold,
                italic != null ? italic : a0.italic, underlined != null ? underlined : a0.underlined,
                strikethrough != null ? strikethrough : a0.strikethrough, obfuscated != null ? obfuscated : a0.obfuscated,
                clickEvent != null ? clickEvent : a0.clickEvent, hoverEvent != null ? hoverEvent : a0.hoverEvent);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Style other && color == other.color && Objects.equals(bold, other.bold)
                && Objects.equals(italic, other.italic) && Objects.equals(underlined, other.underlined)
                && Objects.equals(strikethrough, other.strikethrough) && Objects.equals(obfuscated, other.obfuscated)
                && Objects.equals(clickEvent, other.clickEvent) && Objects.equals(hoverEvent, other.hoverEvent);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    @Override
    public String toString()
    {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", clickEvent=" + clickEvent
                + ", hoverEvent=" + hoverEvent + "}";
    }
}
