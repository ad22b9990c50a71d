// Stand-in for Minecraft's Enchantments (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.enchantment;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

/** The vanilla enchantments alnotro names, under their ids. */
public class Enchantments
{
    private static final BiMap<ResourceLocation, Enchantment> BY_ID = HashBiMap.create();

    public static final Enchantment f_44962_ = register("mending", new Enchantment(1, EquipmentSlot.values())); // MENDING

    private static Enchantment register(String id, Enchantment enchantment)
    {
        BY_ID.put(new ResourceLocation("minecraft", id), enchantment);
        return enchantment;
    }

    /** Stand-in hook: the id of an enchantment, or null if it is not one of these. */
    public static ResourceLocation getKey(Enchantment enchantment)
    {
        return BY_ID.inverse().get(enchantment);
    }

    /** Stand-in hook: the enchantment with the id, or null. */
    public static Enchantment byKey(ResourceLocation id)
    {
        return BY_ID.get(id);
    }
}
