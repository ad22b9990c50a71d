// Stand-in for Minecraft's ResultSlot (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * The result slot of a crafting grid. Nothing can be put in; taking the result posts Forge's
 * ItemCraftedEvent and uses up one item of every grid slot, leaving the recipe's remaining items.
 */
public class ResultSlot extends Slot
{
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(net.minecraft.world.entity.player.Player player, CraftingContainer craftSlots, net.minecraft.world.Container container, int index, int x, int y)
    {
        super(container, index, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack a0) { return false; } // mayPlace

    @Override
    public ItemStack m_6201_(int a0) // remove
    {
        if (m_6657_()) removeCount += Math.min(a0, m_7993_().m_41613_());
        return super.m_6201_(a0);
    }

    @Override
    protected void m_7169_(ItemStack a0, int a1) // onQuickCraft
    {
        removeCount += a1;
        m_5845_(a0);
    }

    /** checkTakeAchievements: when something was crafted, Forge's ItemCraftedEvent is posted for the player. */
    protected void m_5845_(ItemStack a0)
    {
        if (removeCount > 0)
        {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, a0, craftSlots));
        }
        removeCount = 0;
    }

    @Override
    public void m_142406_(Player a0, ItemStack a1) // onTake
    {
        m_5845_(a1);
        Level level = a0.m_9236_();
        RecipeManager recipes = level.m_7465_();
        NonNullList<ItemStack> remaining = recipes != null
                ? recipes.m_44069_(RecipeType.f_44107_, craftSlots, level)
                : NonNullList.m_122780_(craftSlots.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < remaining.size(); i++)
        {
            ItemStack current = craftSlots.m_8020_(i);
            ItemStack left = remaining.get(i);
            if (!current.m_41619_())
            {
                craftSlots.m_7407_(i, 1);
                current = craftSlots.m_8020_(i);
            }
            if (left.m_41619_()) continue;
            if (current.m_41619_())
            {
                craftSlots.m_6836_(i, left);
            }
            else if (ItemStack.m_150942_(current, left))
            {
                left.m_41769_(current.m_41613_());
                craftSlots.m_6836_(i, left);
            }
            else
            {
                a0.m_150109_().m_36054_(left);
                if (!left.m_41619_() && !level.m_5776_()) a0.m_36176_(left, false);
            }
        }
    }
}
