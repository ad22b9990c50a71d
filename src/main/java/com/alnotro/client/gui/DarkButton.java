package com.alnotro.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;

/**
 * A themed button drawn with {@link GuiTheme#button}: the label is dimmed when inactive and
 * brightens on hover.
 */
public class DarkButton extends Button {

    public DarkButton(Builder builder) {
        super(builder);
    }

    @Override
    public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        boolean hovered = m_198029_();
        GuiTheme.button(g, m_252754_(), m_252907_(), m_5711_(), m_93694_(), hovered, f_93623_);

        // Inactive takes precedence over hover.
        int text = !f_93623_ ? 0xFF6A5F4E
                : hovered ? GuiTheme.EMBER_LIGHT : GuiTheme.TEXT;
        Font font = Minecraft.m_91087_().f_91062_;
        int textWidth = font.m_92852_(m_6035_());
        int tx = m_252754_() + (m_5711_() - textWidth) / 2;
        // Treats the text as 8 px tall, so a 20-px button puts it 6 px down.
        int ty = m_252907_() + (m_93694_() - 8) / 2;
        g.m_280614_(font, m_6035_(), tx, ty, text, false);
    }
}
