// Stand-in for Minecraft's Screen (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * A screen: its widgets are the renderables (drawn in order) and the children (mouse and key
 * events go to them, the first to take a click gets the focus, keys and typed characters go to
 * the focused one).
 */
public abstract class Screen implements Renderable, GuiEventListener
{
    /** Stand-in flags for the modifier keys held (the game asks the window); tests set them. */
    public static boolean shiftDown;
    public static boolean controlDown;

    protected Screen(net.minecraft.network.chat.Component title)
    {
        this.f_96539_ = title;
    }

    public Component f_96539_; // title
    public Minecraft f_96541_; // minecraft
    public int f_96543_; // width
    public int f_96544_; // height
    public Font f_96547_; // font
    public final List<Renderable> f_169369_ = new ArrayList<>(); // renderables
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    public Component m_96636_() { return f_96539_; } // getTitle
    public boolean m_6913_() { return true; } // shouldCloseOnEsc
    public boolean m_7043_() { return true; } // isPauseScreen
    public void m_7379_() { f_96541_.m_91152_(null); } // onClose
    protected void m_7856_() { } // init
    public void m_86600_() { } // tick
    public void m_7861_() { } // removed
    public static boolean m_96637_() { return controlDown; } // hasControlDown
    public static boolean m_96638_() { return shiftDown; } // hasShiftDown
    public void m_280273_(GuiGraphics a0) { } // renderBackground

    /** init: sets the client and size, drops the old widgets and builds them again. */
    public final void m_6575_(Minecraft a0, int a1, int a2)
    {
        f_96541_ = a0;
        f_96547_ = a0.f_91062_;
        f_96543_ = a1;
        f_96544_ = a2;
        m_169413_();
        m_7856_();
    }

    public <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T a0) // addRenderableWidget
    {
        f_169369_.add(a0);
        children.add(a0);
        return a0;
    }

    protected void m_169413_() // clearWidgets
    {
        f_169369_.clear();
        children.clear();
        m_7522_(null);
    }

    public List<? extends GuiEventListener> m_6702_() { return children; } // children
    public GuiEventListener m_7222_() { return focused; } // getFocused

    public void m_7522_(GuiEventListener a0) // setFocused
    {
        if (focused != null && focused != a0)
        {
            focused.m_93692_(false);
        }
        if (a0 != null)
        {
            a0.m_93692_(true);
        }
        focused = a0;
    }

    /** render: every renderable in order, then the tooltip of the widget under the mouse. */
    @Override
    public void m_88315_(GuiGraphics a0, int a1, int a2, float a3)
    {
        for (Renderable renderable : f_169369_)
        {
            renderable.m_88315_(a0, a1, a2, a3);
        }
        for (GuiEventListener child : children)
        {
            if (child instanceof AbstractWidget widget && widget.f_93624_ && widget.m_278622_() != null
                    && a1 >= widget.m_252754_() && a1 < widget.m_252754_() + widget.m_5711_()
                    && a2 >= widget.m_252907_() && a2 < widget.m_252907_() + widget.m_93694_())
            {
                a0.m_280557_(f_96547_, widget.m_278622_().getMessage(), a1, a2);
                break;
            }
        }
    }

    @Override
    public boolean m_6375_(double a0, double a1, int a2) // mouseClicked
    {
        for (GuiEventListener child : new ArrayList<>(children))
        {
            if (child.m_6375_(a0, a1, a2))
            {
                m_7522_(child);
                dragging = a2 == 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double a0, double a1, int a2) // mouseReleased
    {
        dragging = false;
        for (GuiEventListener child : new ArrayList<>(children))
        {
            if (child.m_5953_(a0, a1))
            {
                return child.m_6348_(a0, a1, a2);
            }
        }
        return false;
    }

    @Override
    public boolean m_7979_(double a0, double a1, int a2, double a3, double a4) // mouseDragged
    {
        return focused != null && dragging && a2 == 0 && focused.m_7979_(a0, a1, a2, a3, a4);
    }

    @Override
    public boolean m_6050_(double a0, double a1, double a2) // mouseScrolled
    {
        for (GuiEventListener child : new ArrayList<>(children))
        {
            if (child.m_5953_(a0, a1))
            {
                return child.m_6050_(a0, a1, a2);
            }
        }
        return false;
    }

    /** keyPressed: Escape closes the screen when it allows; other keys go to the focused widget. */
    @Override
    public boolean m_7933_(int a0, int a1, int a2)
    {
        if (a0 == GLFW.GLFW_KEY_ESCAPE && m_6913_())
        {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(a0, a1, a2);
    }

    @Override
    public boolean m_5534_(char a0, int a1) // charTyped
    {
        return focused != null && focused.m_5534_(a0, a1);
    }
}
