// Stand-in for Minecraft's EnchantmentMenu (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * An enchanting table: the item slot, the lapis slot, then the player's inventory. The level
 * costs of the three offers are not worked out here; they are what was put in costs.
 */
public class EnchantmentMenu extends AbstractContainerMenu
{
    public final int[] f_39446_ = new int[3]; // costs
    private final SimpleContainer enchantSlots = new SimpleContainer(2);

    public EnchantmentMenu(int containerId, Inventory inventory)
    {
        super(null, containerId);
        m_38897_(new Slot(enchantSlots, 0, 15, 47));
        m_38897_(new Slot(enchantSlots, 1, 35, 47));
        AnvilMenu.addPlayerInventory(this, inventory, 84);
    }

    /** removed: the item and lapis go back to the player. */
    @Override
    public void m_6877_(Player a0)
    {
        super.m_6877_(a0);
        m_150411_(a0, enchantSlots);
    }
}
