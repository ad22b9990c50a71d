// Stand-in for Minecraft's Block (the game is not served here): only what alnotro calls.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A block with one state and the block tags it was given (no data-driven tags here). */
public class Block extends BlockBehaviour implements ItemLike
{
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private final BlockState defaultState = new BlockState(this);

    @SafeVarargs
    public Block(TagKey<Block>... tags)
    {
        this.tags.addAll(Set.of(tags));
    }

    public BlockState m_49966_() { return defaultState; } // defaultBlockState

    /** Whether this block carries the tag. */
    public boolean hasTag(TagKey<Block> tag)
    {
        return tags.contains(tag);
    }
}
