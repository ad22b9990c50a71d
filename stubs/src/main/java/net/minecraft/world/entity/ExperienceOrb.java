// Stand-in for Minecraft's ExperienceOrb (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;

/** An orb worth a number of experience points, standing for count such orbs; players pick it up through Player.touch. */
public class ExperienceOrb extends Entity
{
    private int value;
    private int count = 1;

    public ExperienceOrb(net.minecraft.world.level.Level level, double x, double y, double z, int value)
    {
        super(EntityType.EXPERIENCE_ORB, level);
        m_6034_(x, y, z);
        this.value = value;
    }

    public int m_20801_() { return value; } // getValue

    @Override
    protected void m_7380_(CompoundTag a0) // addAdditionalSaveData
    {
        a0.m_128405_("Value", value);
        a0.m_128405_("Count", count);
    }

    @Override
    protected void m_7378_(CompoundTag a0) // readAdditionalSaveData
    {
        value = a0.m_128451_("Value");
        count = a0.m_128451_("Count");
    }
}
