// Stand-in for Minecraft's LevelWriter (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public interface LevelWriter
{
    boolean m_7967_(Entity a0); // addFreshEntity
}
