// Stand-in for Minecraft's BlockHitResult (the game is not served here): only what alnotro calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult
{
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos blockPos, boolean miss)
    {
        super(location);
        this.blockPos = blockPos;
        this.miss = miss;
    }

    /** A result that hit nothing, ending at the given point. */
    public static BlockHitResult miss(Vec3 location)
    {
        return new BlockHitResult(location, BlockPos.containing(location.f_82479_, location.f_82480_, location.f_82481_), true);
    }

    public BlockPos m_82425_() { return blockPos; } // getBlockPos

    @Override
    public HitResult.Type m_6662_() { return miss ? HitResult.Type.MISS : HitResult.Type.BLOCK; } // getType
}
