// Stand-in for Minecraft's MenuConstructor (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public interface MenuConstructor
{
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player); // createMenu
}
