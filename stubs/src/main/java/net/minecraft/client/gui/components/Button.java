// Stand-in for Minecraft's Button (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class Button extends AbstractWidget
{
    protected final Button.OnPress f_93717_; // onPress

    protected Button(Button.Builder builder)
    {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.f_93717_ = builder.onPress;
        m_257544_(builder.tooltip);
    }

    public static Button.Builder m_253074_(Component a0, Button.OnPress a1) { return new Button.Builder(a0, a1); } // builder

    public void m_5691_() { f_93717_.m_93750_(this); } // onPress

    @Override
    public void m_5716_(double a0, double a1) { m_5691_(); } // onClick

    /** keyPressed: Enter, Space or keypad Enter press a focused, active, visible button. */
    @Override
    public boolean m_7933_(int a0, int a1, int a2)
    {
        if (f_93623_ && f_93624_ && m_93696_()
                && (a0 == GLFW.GLFW_KEY_ENTER || a0 == GLFW.GLFW_KEY_SPACE || a0 == GLFW.GLFW_KEY_KP_ENTER))
        {
            m_5691_();
            return true;
        }
        return false;
    }

    /** renderWidget: the label, centred. */
    @Override
    public void m_87963_(GuiGraphics a0, int a1, int a2, float a3)
    {
        // Only the label is drawn, centred on the button with text taken as 8 px high; Minecraft's
        // Button also draws its background texture, which this stub never blits, so fills and
        // blits stay empty for it.
        net.minecraft.client.gui.Font font = net.minecraft.client.Minecraft.m_91087_().f_91062_;
        Component message = m_6035_();
        a0.m_280653_(font, message, m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    public static class Builder
    {
        private final Component message;
        private final Button.OnPress onPress;
        private Tooltip tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, Button.OnPress onPress)
        {
            this.message = message;
            this.onPress = onPress;
        }

        public Button build() { return new Button(this); }
        public Button build(java.util.function.Function<Button.Builder, Button> factory) { return factory.apply(this); }

        public Button.Builder m_252987_(int a0, int a1, int a2, int a3) // bounds
        {
            x = a0;
            y = a1;
            width = a2;
            height = a3;
            return this;
        }

        public Button.Builder m_257505_(Tooltip a0) // tooltip
        {
            tooltip = a0;
            return this;
        }
    }

    public static interface CreateNarration
    {
    }

    public static interface OnPress
    {
        void m_93750_(Button button); // onPress
    }
}
