// Stand-in for Minecraft's InventoryScreen (the game is not served here): only what alnotro calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;

/** The survival inventory over the player's own inventory menu. */
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu>
{
    public InventoryScreen(net.minecraft.world.entity.player.Player player)
    {
        super(player.f_36095_, player.m_150109_(), net.minecraft.network.chat.Component.m_237115_("container.crafting"));
        this.f_97728_ = 97;
    }

    /** renderEntityInInventoryFollowsMouse: draws the entity; nothing is drawn here. */
    public static void m_274545_(GuiGraphics a0, int a1, int a2, int a3, float a4, float a5, LivingEntity a6) { }

    @Override
    public void m_88315_(GuiGraphics a0, int a1, int a2, float a3)
    {
        m_280273_(a0);
        super.m_88315_(a0, a1, a2, a3);
        m_280072_(a0, a1, a2);
    }

    /** renderLabels: only the crafting title (the game leaves out the inventory's name here). */
    @Override
    protected void m_280003_(GuiGraphics a0, int a1, int a2)
    {
        a0.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
    }
}
