// Stand-in for Minecraft's EnchantmentScreen (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.EnchantmentMenu;

public class EnchantmentScreen extends AbstractContainerScreen<EnchantmentMenu>
{
    public EnchantmentScreen(net.minecraft.world.inventory.EnchantmentMenu menu, net.minecraft.world.entity.player.Inventory inventory, net.minecraft.network.chat.Component title) { super(menu, inventory, title); }

    @Override
    public void m_88315_(GuiGraphics a0, int a1, int a2, float a3)
    {
        m_280273_(a0);
        super.m_88315_(a0, a1, a2, a3);
        m_280072_(a0, a1, a2);
    }
}
