// Stand-in for Minecraft's CraftingContainer (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A crafting grid: slot = column + row * width. */
public interface CraftingContainer extends Container
{
    int m_39347_(); // getWidth

    int m_39346_(); // getHeight

    List<ItemStack> m_280657_(); // getItems
}
