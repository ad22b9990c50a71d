// Stand-in for Minecraft's BlockBehaviour (the game is not served here): only what alnotro calls.
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour
{

    public static abstract class BlockStateBase
    {
        private final Block block;

        protected BlockStateBase(Block block)
        {
            this.block = block;
        }

        public Block m_60734_() { return block; } // getBlock
        public boolean m_204336_(TagKey<Block> a0) { return block.hasTag(a0); } // is
    }
}
