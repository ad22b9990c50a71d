// Stand-in for Minecraft's AnvilScreen (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AnvilMenu;

public class AnvilScreen extends AbstractContainerScreen<AnvilMenu>
{
    public AnvilScreen(net.minecraft.world.inventory.AnvilMenu menu, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.network.chat.Component title)
    {
        super(menu, inventory, title);
        this.f_97728_ = 60;
    }

    @Override
    public void m_88315_(GuiGraphics a0, int a1, int a2, float a3)
    {
        m_280273_(a0);
        super.m_88315_(a0, a1, a2, a3);
        m_280072_(a0, a1, a2);
    }

    /** renderLabels: the titles, and the level cost right-aligned above the inventory while there is one. */
    @Override
    protected void m_280003_(GuiGraphics a0, int a1, int a2)
    {
        super.m_280003_(a0, a1, a2);
        int cost = f_97732_.m_39028_();
        if (cost > 0)
        {
            Component text = Component.m_237110_("container.repair.cost", cost);
            a0.m_280614_(f_96547_, text, f_97726_ - 8 - f_96547_.m_92852_(text) - 2, 69, 0x80FF20, true);
        }
    }
}
