// Stand-in for Minecraft's MenuType (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

/** A kind of menu: makes the menu for a window id and the player's inventory. */
public class MenuType<T>
{
    private final MenuType.MenuSupplier<T> supplier;

    public MenuType(MenuType.MenuSupplier<T> supplier)
    {
        this.supplier = supplier;
    }

    /** create: a new menu of this type. */
    public T m_39985_(int containerId, Inventory inventory)
    {
        return supplier.m_39994_(containerId, inventory);
    }

    /** Forge: a new menu of this type from the extra data the server sent (used when the type was made from an IContainerFactory). */
    @SuppressWarnings("unchecked")
    public T create(int containerId, Inventory inventory, FriendlyByteBuf data)
    {
        if (supplier instanceof IContainerFactory<?> factory)
        {
            return (T) factory.create(containerId, inventory, data);
        }
        return m_39985_(containerId, inventory);
    }

    public static interface MenuSupplier<T>
    {
        T m_39994_(int containerId, net.minecraft.world.entity.player.Inventory inventory); // create
    }
}
