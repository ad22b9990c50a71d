// Stand-in for Minecraft's TransientCraftingContainer (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** A width x height crafting grid that tells its menu (slotsChanged) when a slot changes. */
public class TransientCraftingContainer implements CraftingContainer
{
    private final NonNullList<ItemStack> items;
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height)
    {
        this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override
    public int m_6643_() { return items.size(); } // getContainerSize

    /**
     * A negative index gives EMPTY in this stub, unlike Minecraft, which checks only the upper
     * bound and so throws on a negative index.
     */
    @Override
    public ItemStack m_8020_(int a0) { return a0 >= 0 && a0 < items.size() ? items.get(a0) : ItemStack.f_41583_; } // getItem

    @Override
    public void m_6836_(int a0, ItemStack a1) // setItem
    {
        items.set(a0, a1);
        menu.m_6199_(this);
    }

    @Override
    public ItemStack m_7407_(int a0, int a1) // removeItem
    {
        ItemStack stack = m_8020_(a0);
        if (stack.m_41619_() || a1 <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(a1);
        if (stack.m_41619_()) items.set(a0, ItemStack.f_41583_);
        menu.m_6199_(this);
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
    public void m_6211_() { items.clear(); } // clearContent

    @Override
    public int m_39347_() { return width; } // getWidth

    @Override
    public int m_39346_() { return height; } // getHeight

    @Override
    public List<ItemStack> m_280657_() { return List.copyOf(items); } // getItems
}
