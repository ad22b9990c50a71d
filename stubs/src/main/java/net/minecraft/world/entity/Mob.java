// Stand-in for Minecraft's Mob (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Mob extends LivingEntity
{
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) { super(type, level); }

    /** The chance that what the mob holds or wears in the slot drops on its death (0.085 unless set; above 1 for sure). */
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    /** Each piece of equipment drops by its slot's chance, when a player hit the mob or the chance is above 1. */
    @Override
    protected void dropEquipment()
    {
        for (EquipmentSlot slot : EquipmentSlot.values())
        {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            if (stack.m_41619_() || getLastHurtByPlayer() == null && chance <= 1.0F || random.m_188501_() >= chance) continue;
            captureDrops().add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
            m_8061_(slot, ItemStack.f_41583_);
        }
    }

    /** Monsters give 5, other mobs 1 to 3 (only when a player hit them). */
    @Override
    protected int getExperienceReward()
    {
        return m_6095_().m_20674_() == MobCategory.MONSTER ? 5 : 1 + random.m_188503_(3);
    }
}
