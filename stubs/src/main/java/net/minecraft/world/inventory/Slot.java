// Stand-in for Minecraft's Slot (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu: a view on slot {@code slot} of a container, drawn at (x, y). */
public class Slot
{
    private final int slot;
    public final Container f_40218_; // container
    public int f_40219_; // index (in the menu, set by addSlot)
    public final int f_40220_; // x
    public final int f_40221_; // y
    private ResourceLocation backgroundAtlas;
    private ResourceLocation backgroundSprite;

    public Slot(net.minecraft.world.Container container, int index, int x, int y)
    {
        this.f_40218_ = container;
        this.slot = index;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** Forge: the index of this slot in its container. */
    public int getSlotIndex() { return slot; }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); } // getItem

    public boolean m_6657_() { return !m_7993_().m_41619_(); } // hasItem

    public void m_5852_(ItemStack a0) // set
    {
        f_40218_.m_6836_(slot, a0);
        m_6654_();
    }

    public void m_6654_() { f_40218_.m_6596_(); } // setChanged

    public boolean m_5857_(ItemStack a0) { return true; } // mayPlace

    public boolean m_8010_(Player a0) { return true; } // mayPickup

    public boolean m_6659_() { return true; } // isActive

    public int m_6641_() { return f_40218_.m_6893_(); } // getMaxStackSize

    /** getMaxStackSize for a stack: the smaller of the slot's and the item's limits. */
    public int m_5866_(ItemStack a0) { return Math.min(m_6641_(), a0.m_41741_()); }

    /** remove: splits up to a0 items off the container's slot. */
    public ItemStack m_6201_(int a0) { return f_40218_.m_7407_(slot, a0); }

    public void m_142406_(Player a0, ItemStack a1) { m_6654_(); } // onTake

    /** onQuickCraft: a1 is the stack before the move and a0 after it; what left counts as crafted. */
    public void m_40234_(ItemStack a0, ItemStack a1)
    {
        int moved = a1.m_41613_() - a0.m_41613_();
        if (moved > 0) m_7169_(a1, moved);
    }

    /** onQuickCraft: a1 items of a0 were crafted by a quick move (result slots count them). */
    protected void m_7169_(ItemStack a0, int a1) { }

    /** Forge: the sprite drawn in the empty slot. */
    public Slot setBackground(ResourceLocation atlas, ResourceLocation sprite)
    {
        this.backgroundAtlas = atlas;
        this.backgroundSprite = sprite;
        return this;
    }

    /** Forge: the atlas and sprite set by setBackground, or null. */
    public ResourceLocation getBackgroundAtlas() { return backgroundAtlas; }

    public ResourceLocation getBackgroundSprite() { return backgroundSprite; }
}
