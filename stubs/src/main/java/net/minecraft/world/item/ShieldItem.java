// Stand-in for Minecraft's ShieldItem (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** A shield, worn in the off hand. */
public class ShieldItem extends Item implements Equipable
{
    public ShieldItem(Item.Properties properties) { super(properties); }

    @Override
    public EquipmentSlot m_40402_() { return EquipmentSlot.OFFHAND; } // getEquipmentSlot
}
