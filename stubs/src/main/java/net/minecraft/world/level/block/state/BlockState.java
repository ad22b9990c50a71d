// Stand-in for Minecraft's BlockState (the game is not served here): only what alnotro calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase
{
    public BlockState(Block block)
    {
        super(block);
    }
}
