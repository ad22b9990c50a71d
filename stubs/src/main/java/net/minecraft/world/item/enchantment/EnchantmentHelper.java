// Stand-in for Minecraft's EnchantmentHelper (the game is not served here): only what alnotro calls.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Reads enchantments from a stack's "Enchantments" list ({id, lvl} compounds). */
public class EnchantmentHelper
{
    private static final ResourceLocation BINDING_CURSE = new ResourceLocation("minecraft", "binding_curse");

    /** getItemEnchantmentLevel: the level of the enchantment on the stack, 0 without it. */
    public static int m_44843_(Enchantment a0, ItemStack a1)
    {
        return a1.m_41619_() ? 0 : level(Enchantments.getKey(a0), a1);
    }

    /** The level stored under the id (clamped to 0..255), 0 when absent. */
    private static int level(ResourceLocation id, ItemStack stack)
    {
        if (id == null)
        {
            return 0;
        }
        ListTag enchantments = stack.m_41785_();
        for (int i = 0; i < enchantments.size(); i++)
        {
            CompoundTag entry = enchantments.m_128728_(i);
            if (id.equals(ResourceLocation.m_135820_(entry.m_128461_("id"))))
            {
                return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
            }
        }
        return 0;
    }

    /**
     * getRandomItemWith: one of the entity's stacks, in the enchantment's slots, that carries the
     * enchantment and passes the filter, picked at random with the entity's random; null if none.
     */
    public static Map.Entry<EquipmentSlot, ItemStack> m_44839_(Enchantment a0, LivingEntity a1, Predicate<ItemStack> a2)
    {
        List<Map.Entry<EquipmentSlot, ItemStack>> candidates = new ArrayList<>();
        for (Map.Entry<EquipmentSlot, ItemStack> entry : a0.slotItems(a1))
        {
            ItemStack stack = entry.getValue();
            if (m_44843_(a0, stack) > 0 && a2.test(stack))
            {
                candidates.add(entry);
            }
        }
        return candidates.isEmpty() ? null : candidates.get(a1.m_217043_().m_188503_(candidates.size()));
    }

    /** hasBindingCurse: whether the stack carries Curse of Binding. */
    public static boolean m_44920_(ItemStack a0) { return level(BINDING_CURSE, a0) > 0; }

    public static interface EnchantmentVisitor
    {
    }
}
