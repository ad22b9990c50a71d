// Stand-in for Minecraft's SimpleContainer (the game is not served here): only what alnotro calls.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A fixed number of slots held in a list. */
public class SimpleContainer implements Container
{
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size)
    {
        this.size = size;
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return size; } // getContainerSize

    @Override
    public ItemStack m_8020_(int a0) { return a0 >= 0 && a0 < size ? items.get(a0) : ItemStack.f_41583_; } // getItem

    /** setItem: a stack over the container's limit is cut down to it. */
    @Override
    public void m_6836_(int a0, ItemStack a1)
    {
        items.set(a0, a1);
        if (!a1.m_41619_() && a1.m_41613_() > m_6893_()) a1.m_41764_(m_6893_());
        m_6596_();
    }

    /** removeItem: splits up to a1 items off the slot. */
    @Override
    public ItemStack m_7407_(int a0, int a1)
    {
        ItemStack stack = m_8020_(a0);
        if (stack.m_41619_() || a1 <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(a1);
        if (stack.m_41619_()) items.set(a0, ItemStack.f_41583_);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int a0) // removeItemNoUpdate
    {
        ItemStack stack = m_8020_(a0);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        items.set(a0, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6211_() // clearContent
    {
        items.clear();
        m_6596_();
    }
}
