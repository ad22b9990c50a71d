// Stand-in for Minecraft's EditBox (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import org.lwjgl.glfw.GLFW;

/**
 * A one-line text field: typed characters are inserted at the cursor while it is focused,
 * Backspace/Delete remove one, arrows/Home/End move the cursor; each change goes to the responder.
 */
public class EditBox extends AbstractWidget implements Renderable
{
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private Consumer<String> responder;

    public EditBox(net.minecraft.client.gui.Font font, int x, int y, int width, int height, net.minecraft.network.chat.Component message)
    {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String m_94155_() { return value; } // getValue
    public int m_94207_() { return cursorPos; } // getCursorPosition

    /** setValue: cut to the maximum length, cursor to the end, responder told. */
    public void m_94144_(String a0)
    {
        value = a0.length() > maxLength ? a0.substring(0, maxLength) : a0;
        cursorPos = value.length();
        changed();
    }

    public void m_94151_(Consumer<String> a0) { responder = a0; } // setResponder

    /** setMaxLength: a longer value is cut at once. */
    public void m_94199_(int a0)
    {
        maxLength = a0;
        if (value.length() > a0)
        {
            value = value.substring(0, a0);
            cursorPos = Math.min(cursorPos, a0);
            changed();
        }
    }

    /** insertText: at the cursor, as much as the maximum length leaves room for. */
    public void m_94164_(String a0)
    {
        String text = a0.substring(0, Math.min(a0.length(), Math.max(0, maxLength - value.length())));
        if (!text.isEmpty())
        {
            value = value.substring(0, cursorPos) + text + value.substring(cursorPos);
            cursorPos += text.length();
            changed();
        }
    }

    @Override
    public boolean m_5534_(char a0, int a1) // charTyped
    {
        if (!f_93624_ || !m_93696_())
        {
            return false;
        }
        // The characters chat allows: no control characters, no section sign.
        if (a0 >= ' ' && a0 != 127 && a0 != '\u00a7')
        {
            m_94164_(String.valueOf(a0));
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(int a0, int a1, int a2) // keyPressed
    {
        if (!f_93624_ || !m_93696_())
        {
            return false;
        }
        switch (a0)
        {
            case GLFW.GLFW_KEY_BACKSPACE ->
            {
                if (cursorPos > 0)
                {
                    value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
                    cursorPos--;
                    changed();
                }
            }
            case GLFW.GLFW_KEY_DELETE ->
            {
                if (cursorPos < value.length())
                {
                    value = value.substring(0, cursorPos) + value.substring(cursorPos + 1);
                    changed();
                }
            }
            case GLFW.GLFW_KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> cursorPos = 0;
            case GLFW.GLFW_KEY_END -> cursorPos = value.length();
            default ->
            {
                return false;
            }
        }
        return true;
    }

    /** renderWidget: the text shown (the hint-free field draws only its value). */
    @Override
    public void m_87963_(GuiGraphics a0, int a1, int a2, float a3)
    {
        if (!value.isEmpty())
        {
            a0.m_280056_(font, value, m_252754_() + 4, m_252907_() + (m_93694_() - 8) / 2, 0xE0E0E0, true);
        }
    }

    /** onClick: the cursor goes to the end (the screen gives the box the focus). */
    @Override
    public void m_5716_(double a0, double a1) { cursorPos = value.length(); }

    private void changed()
    {
        if (responder != null)
        {
            responder.accept(value);
        }
    }
}
