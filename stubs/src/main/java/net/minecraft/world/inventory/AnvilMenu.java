// Stand-in for Minecraft's AnvilMenu (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * An anvil: two input slots, the result slot, then the player's inventory. Repair costs are not
 * worked out here; the level cost is what setMaximumCost last set.
 */
public class AnvilMenu extends AbstractContainerMenu
{
    private final SimpleContainer inputSlots = new SimpleContainer(2);
    private final ResultContainer resultSlots = new ResultContainer();
    private int cost;

    public AnvilMenu(int containerId, Inventory inventory)
    {
        super(null, containerId);
        m_38897_(new Slot(inputSlots, 0, 27, 47));
        m_38897_(new Slot(inputSlots, 1, 76, 47));
        m_38897_(new Slot(resultSlots, 0, 134, 47)
        {
            @Override public boolean m_5857_(net.minecraft.world.item.ItemStack stack) { return false; }
        });
        addPlayerInventory(this, inventory, 84);
    }

    public int m_39028_() { return cost; } // getCost

    /** setMaximumCost: the level cost shown for the current result. */
    public void setMaximumCost(int cost) { this.cost = cost; }

    /** removed: the inputs go back to the player. */
    @Override
    public void m_6877_(Player a0)
    {
        super.m_6877_(a0);
        m_150411_(a0, inputSlots);
    }

    /** The 27 main slots at y, then the hotbar 58 below, as every vanilla menu lays them out. */
    static void addPlayerInventory(AbstractContainerMenu menu, Inventory inventory, int y)
    {
        for (int row = 0; row < 3; row++)
        {
            for (int column = 0; column < 9; column++)
            {
                menu.m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++)
        {
            menu.m_38897_(new Slot(inventory, column, 8 + column * 18, y + 58));
        }
    }
}
