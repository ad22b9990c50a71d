// Stand-in for Minecraft's Inventory (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (0-8 the hotbar), then 4 armor slots (36 feet .. 39 head), then the offhand (40). */
public class Inventory implements Container, Nameable
{
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_); // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_); // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_); // offhand
    public int f_35977_; // selected
    public final Player f_35978_; // player
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player)
    {
        this.f_35978_ = player;
    }

    /** The stack in the selected hotbar slot (the main hand). */
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; } // getSelected

    /** The first empty main slot, or -1. */
    public int m_36050_() // getFreeSlot
    {
        for (int i = 0; i < f_35974_.size(); i++)
        {
            if (f_35974_.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /**
     * Adds as much of the stack as fits (the stack shrinks by what went in): first onto matching
     * stacks (selected slot, offhand, then the main slots), then into empty main slots. Damaged items
     * never stack. Creative players keep nothing over. True if anything went in.
     */
    public boolean m_36054_(ItemStack a0) // add
    {
        if (a0.m_41619_()) return false;
        int before = a0.m_41613_();
        if (!a0.m_41768_())
        {
            mergeInto(f_35977_, a0);
            mergeInto(40, a0);
            for (int i = 0; i < f_35974_.size() && !a0.m_41619_(); i++) mergeInto(i, a0);
        }
        while (!a0.m_41619_())
        {
            int free = m_36050_();
            if (free < 0) break;
            f_35974_.set(free, a0.m_41620_(Math.min(a0.m_41613_(), a0.m_41741_())));
        }
        if (!a0.m_41619_() && f_35978_ != null && f_35978_.m_150110_().f_35937_)
        {
            a0.m_41764_(0);
            return true;
        }
        return a0.m_41613_() < before;
    }

    private void mergeInto(int slot, ItemStack stack)
    {
        ItemStack target = m_8020_(slot);
        if (stack.m_41619_() || target.m_41619_() || !ItemStack.m_150942_(target, stack)) return;
        int moved = Math.min(stack.m_41613_(), Math.min(target.m_41741_(), 64) - target.m_41613_());
        if (moved <= 0) return;
        target.m_41769_(moved);
        stack.m_41774_(moved);
    }

    public boolean m_36063_(ItemStack a0) // contains
    {
        for (NonNullList<ItemStack> compartment : compartments)
        {
            for (ItemStack stack : compartment)
            {
                if (!stack.m_41619_() && ItemStack.m_150942_(stack, a0)) return true;
            }
        }
        return false;
    }

    /** Armor slot 0 (feet) .. 3 (head). */
    public ItemStack m_36052_(int a0) { return f_35975_.get(a0); } // getArmor

    /** Drops every stack through the player (on death) and empties the slots. */
    public void m_36071_() // dropAll
    {
        for (NonNullList<ItemStack> compartment : compartments)
        {
            for (int i = 0; i < compartment.size(); i++)
            {
                ItemStack stack = compartment.get(i);
                if (!stack.m_41619_())
                {
                    f_35978_.m_7197_(stack, true, false);
                    compartment.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** Takes over every slot and the selected slot of another inventory. */
    public void m_36006_(Inventory a0) // replaceWith
    {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, a0.m_8020_(i));
        f_35977_ = a0.f_35977_;
    }

    private NonNullList<ItemStack> compartment(int slot)
    {
        if (slot < 36) return f_35974_;
        return slot < 40 ? f_35975_ : f_35976_;
    }

    private int index(int slot)
    {
        if (slot < 36) return slot;
        return slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int m_6643_() { return 41; } // getContainerSize

    @Override
    public ItemStack m_8020_(int a0) // getItem
    {
        return a0 < 0 || a0 >= m_6643_() ? ItemStack.f_41583_ : compartment(a0).get(index(a0));
    }

    @Override
    public void m_6836_(int a0, ItemStack a1) { compartment(a0).set(index(a0), a1); } // setItem

    @Override
    public ItemStack m_7407_(int a0, int a1) // removeItem
    {
        ItemStack stack = m_8020_(a0);
        return stack.m_41619_() || a1 <= 0 ? ItemStack.f_41583_ : stack.m_41620_(a1);
    }

    @Override
    public void m_6211_() // clearContent
    {
        for (NonNullList<ItemStack> compartment : compartments)
        {
            for (int i = 0; i < compartment.size(); i++) compartment.set(i, ItemStack.f_41583_);
        }
    }

    @Override
    public Component m_5446_() { return Component.m_237115_("container.inventory"); } // getDisplayName
}
