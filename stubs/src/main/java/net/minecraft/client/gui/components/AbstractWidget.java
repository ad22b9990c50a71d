// Stand-in for Minecraft's AbstractWidget (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** A rectangle on a screen with a message; visible widgets render, visible and active ones take clicks. */
public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement, NarratableEntry
{
    public boolean f_93623_ = true; // active
    public boolean f_93624_ = true; // visible
    protected int f_93620_; // x
    protected int f_93621_; // y
    protected int f_93618_; // width
    protected int f_93619_; // height
    protected boolean f_93622_; // isHovered
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message)
    {
        this.f_93620_ = x;
        this.f_93621_ = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public Component m_6035_() { return message; } // getMessage
    public void m_93666_(Component a0) { message = a0; } // setMessage
    public Tooltip m_278622_() { return tooltip; } // getTooltip
    public void m_257544_(Tooltip a0) { tooltip = a0; } // setTooltip

    @Override
    public int m_252754_() { return f_93620_; } // getX
    @Override
    public int m_252907_() { return f_93621_; } // getY
    @Override
    public int m_5711_() { return f_93618_; } // getWidth
    @Override
    public int m_93694_() { return f_93619_; } // getHeight
    public void m_252865_(int a0) { f_93620_ = a0; } // setX
    public void m_253211_(int a0) { f_93621_ = a0; } // setY

    @Override
    public boolean m_93696_() { return focused; } // isFocused
    @Override
    public void m_93692_(boolean a0) { focused = a0; } // setFocused

    public boolean m_198029_() { return f_93622_ || focused; } // isHoveredOrFocused

    /** render: a visible widget notes whether the mouse is over it, then draws itself. */
    @Override
    public void m_88315_(GuiGraphics a0, int a1, int a2, float a3)
    {
        if (f_93624_)
        {
            f_93622_ = m_5953_(a1, a2);
            m_87963_(a0, a1, a2, a3);
        }
    }

    public void m_87963_(GuiGraphics a0, int a1, int a2, float a3) { } // renderWidget

    /** isMouseOver */
    @Override
    public boolean m_5953_(double a0, double a1)
    {
        return f_93623_ && f_93624_ && a0 >= f_93620_ && a1 >= f_93621_ && a0 < f_93620_ + f_93618_ && a1 < f_93621_ + f_93619_;
    }

    /** mouseClicked: a left click on an active, visible widget is handed to onClick. */
    @Override
    public boolean m_6375_(double a0, double a1, int a2)
    {
        if (f_93623_ && f_93624_ && a2 == 0 && m_5953_(a0, a1))
        {
            m_5716_(a0, a1);
            return true;
        }
        return false;
    }

    public void m_5716_(double a0, double a1) { } // onClick
}
