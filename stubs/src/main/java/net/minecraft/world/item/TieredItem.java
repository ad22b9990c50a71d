// Stand-in for Minecraft's TieredItem (the game is not served here): an item made of a tool material.
package net.minecraft.world.item;

/** Its durability is the tier's uses. */
public class TieredItem extends Item
{
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties)
    {
        super(properties.m_41503_(tier.m_6609_()));
        this.tier = tier;
    }

    public Tier m_43314_() { return tier; } // getTier
}
