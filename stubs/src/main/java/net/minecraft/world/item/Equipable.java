// Stand-in for Minecraft's Equipable (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** An item worn in one equipment slot. */
public interface Equipable
{
    EquipmentSlot m_40402_(); // getEquipmentSlot
}
