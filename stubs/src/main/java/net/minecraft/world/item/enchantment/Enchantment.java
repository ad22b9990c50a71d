// Stand-in for Minecraft's Enchantment (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** An enchantment kind: its highest level and the equipment slots where it counts. */
public class Enchantment
{
    private final int maxLevel;
    private final EquipmentSlot[] slots;

    /** Stand-in constructor. */
    public Enchantment(int maxLevel, EquipmentSlot... slots)
    {
        this.maxLevel = maxLevel;
        this.slots = slots.clone();
    }

    public int m_6586_() { return maxLevel; } // getMaxLevel

    /** getDescriptionId: "enchantment.<namespace>.<path>". */
    public String m_44704_()
    {
        return "enchantment." + String.valueOf(Enchantments.getKey(this)).replace(':', '.');
    }

    /** The entity's stacks in this enchantment's slots, slot by slot (the game's getSlotItems, as entries). */
    List<Map.Entry<EquipmentSlot, ItemStack>> slotItems(LivingEntity entity)
    {
        List<Map.Entry<EquipmentSlot, ItemStack>> items = new ArrayList<>();
        for (EquipmentSlot slot : slots)
        {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_())
            {
                items.add(Map.entry(slot, stack));
            }
        }
        return items;
    }

    @Override
    public String toString()
    {
        return "Enchantment[" + Enchantments.getKey(this) + "]";
    }
}
