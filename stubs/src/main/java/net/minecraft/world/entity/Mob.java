// Stand-in for Minecraft's Mob (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

public abstract class Mob extends LivingEntity
{
    protected Mob(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) { super(type, level); }

    /** Monsters give 5, other mobs 1 to 3 (only when a player hit them). */
    @Override
    protected int getExperienceReward()
    {
        return m_6095_().m_20674_() == MobCategory.MONSTER ? 5 : 1 + random.m_188503_(3);
    }
}
