// Stand-in for Minecraft's ItemEntity (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.item.ItemStack;

/** An item stack lying in the level. */
public class ItemEntity extends Entity implements TraceableEntity
{
    private ItemStack item;
    private int pickupDelay;
    private Entity thrower;

    public ItemEntity(net.minecraft.world.level.Level level, double x, double y, double z, net.minecraft.world.item.ItemStack stack)
    {
        super(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack m_32055_() { return item; } // getItem
    public void m_32045_(ItemStack a0) { item = a0; } // setItem
    public void m_32060_() { pickupDelay = 10; } // setDefaultPickUpDelay
    public void m_32010_(int a0) { pickupDelay = a0; } // setPickUpDelay
    public int getPickupDelay() { return pickupDelay; }
    public void setThrower(Entity thrower) { this.thrower = thrower; }

    @Override
    public Entity m_19749_() { return thrower; } // getOwner

    @Override
    public void m_8119_() // tick
    {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
    }
}
