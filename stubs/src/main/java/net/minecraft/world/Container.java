// Stand-in for Minecraft's Container (the game is not served here): only what alnotro calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered item slots. Implementations override what they hold; the defaults are an empty container. */
public interface Container extends Clearable
{
    default void m_6596_() { } // setChanged
    default int m_6643_() { return 0; } // getContainerSize
    default void m_6836_(int a0, ItemStack a1) { } // setItem
    default ItemStack m_7407_(int a0, int a1) { return ItemStack.f_41583_; } // removeItem
    default ItemStack m_8020_(int a0) { return ItemStack.f_41583_; } // getItem

    /** getMaxStackSize: the most items one slot holds. */
    default int m_6893_() { return 64; }

    /** removeItemNoUpdate: takes the whole stack out of the slot. */
    default ItemStack m_8016_(int a0)
    {
        ItemStack stack = m_8020_(a0);
        m_6836_(a0, ItemStack.f_41583_);
        return stack;
    }

    /** isEmpty: true when every slot is empty. */
    default boolean m_7983_()
    {
        for (int i = 0; i < m_6643_(); i++)
        {
            if (!m_8020_(i).m_41619_()) return false;
        }
        return true;
    }
}
