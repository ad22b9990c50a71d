// Stand-in for Minecraft's ContainerListener (the game is not served here): told of a menu's slot changes.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener
{
    void m_7934_(AbstractContainerMenu menu, int slot, ItemStack stack); // slotChanged
}
