// Stand-in for Forge's IContainerFactory (Forge is not served here): builds a menu from the data the server sent.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
    /** data is null when the menu is made without a server's openScreen. */
    T create(int windowId, Inventory inv, FriendlyByteBuf data);
}
