// Stand-in for Minecraft's Font (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

/** A fixed-width font: every character (formatting codes aside) is 6 px wide, lines 9 px high. */
public class Font
{
    public static final int CHAR_WIDTH = 6;

    public int f_92710_ = 9; // lineHeight
    /** Stand-in record: every text drawn in the world through drawInBatch (name tags), in order. */
    public final List<String> drawnText = new ArrayList<>();

    public int m_92724_(FormattedCharSequence a0) { return m_92895_(plain(a0)); } // width

    /** plainSubstrByWidth: the longest start of the text no wider than the width. */
    public String m_92834_(String a0, int a1)
    {
        int end = 0;
        while (end < a0.length() && m_92895_(a0.substring(0, end + 1)) <= a1)
        {
            end++;
        }
        return a0.substring(0, end);
    }

    public int m_92852_(FormattedText a0) { return m_92895_(plain(a0)); } // width

    /** width: 6 px per character; a section sign and the code after it take no room. */
    public int m_92895_(String a0)
    {
        if (a0 == null)
        {
            return 0;
        }
        int chars = 0;
        for (int i = 0; i < a0.length(); i++)
        {
            if (a0.charAt(i) == '\u00a7' && i + 1 < a0.length())
            {
                i++;
            }
            else if (!Character.isLowSurrogate(a0.charAt(i)))
            {
                chars++;
            }
        }
        return chars * CHAR_WIDTH;
    }

    /** split: wraps the text at spaces (and at line breaks) into lines no wider than the width. */
    public List<FormattedCharSequence> m_92923_(FormattedText a0, int a1)
    {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : plain(a0).split("\n", -1))
        {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1))
            {
                String joined = line.length() == 0 ? word : line + " " + word;
                if (line.length() == 0 || m_92895_(joined) <= a1)
                {
                    line.setLength(0);
                    line.append(joined);
                }
                else
                {
                    lines.add(new Line(line.toString()));
                    line.setLength(0);
                    line.append(word);
                }
                // A word wider than a whole line is cut where it no longer fits.
                while (m_92895_(line.toString()) > a1 && line.length() > 1)
                {
                    String head = m_92834_(line.toString(), a1);
                    if (head.isEmpty())
                    {
                        head = line.substring(0, 1);
                    }
                    lines.add(new Line(head));
                    line.delete(0, head.length());
                }
            }
            lines.add(new Line(line.toString()));
        }
        return lines;
    }

    /** drawInBatch: records the text and returns where it ends. */
    public int m_272077_(Component a0, float a1, float a2, int a3, boolean a4, Matrix4f a5, MultiBufferSource a6, Font.DisplayMode a7, int a8, int a9)
    {
        String text = plain(a0);
        drawnText.add(text);
        return (int) a1 + m_92895_(text);
    }

    /** The plain text of a component or of any other formatted text. */
    static String plain(FormattedText text)
    {
        if (text == null)
        {
            return "";
        }
        return text instanceof Component component ? component.getString() : text.toString();
    }

    /** The plain text of a line this font made (or of any other sequence, through toString). */
    static String plain(FormattedCharSequence text)
    {
        return text == null ? "" : text.toString();
    }

    public static enum DisplayMode
    {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET;
    }

    /** One line of wrapped text. */
    private static final class Line implements FormattedCharSequence
    {
        private final String text;

        private Line(String text)
        {
            this.text = text;
        }

        @Override
        public String toString()
        {
            return text;
        }
    }
}
