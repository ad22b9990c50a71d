// Stand-in for Minecraft's ItemTagsProvider (the game is not served here): only what alnotro calls.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

/** Item tags, written to data/<ns>/tags/items. */
public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item>
{
    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId, ExistingFileHelper existingFileHelper)
    {
        super(output, "tags/items", lookupProvider, item -> ForgeRegistries.ITEMS.getKey(item), modId, existingFileHelper);
    }
}
