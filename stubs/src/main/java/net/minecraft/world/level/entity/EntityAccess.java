// Stand-in for Minecraft's EntityAccess (the game is not served here): only what alnotro calls.
package net.minecraft.world.level.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public interface EntityAccess
{
    int m_19879_(); // getId
    UUID m_20148_(); // getUUID
    BlockPos m_20183_(); // blockPosition
    AABB m_20191_(); // getBoundingBox
}
