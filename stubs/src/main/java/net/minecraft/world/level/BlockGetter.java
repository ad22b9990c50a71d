// Stand-in for Minecraft's BlockGetter (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter
{
    /** There are no blocks: every ray misses and ends at its far point. */
    default BlockHitResult m_45547_(ClipContext a0) { return BlockHitResult.miss(a0.m_45693_()); } // clip
}
