// Stand-in for Minecraft's IntrinsicHolderTagsProvider (the game is not served here): only what alnotro calls.
package net.minecraft.data.tags;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

/** Tags whose entries are given as the objects themselves, written under their registry ids. */
public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T>
{
    private final Function<T, ResourceLocation> keyExtractor;

    protected IntrinsicHolderTagsProvider(PackOutput output, String directory, CompletableFuture<HolderLookup.Provider> lookupProvider, Function<T, ResourceLocation> keyExtractor, String modId, ExistingFileHelper existingFileHelper)
    {
        super(output, directory, lookupProvider, modId, existingFileHelper);
        this.keyExtractor = keyExtractor;
    }

    @Override
    public IntrinsicHolderTagsProvider.IntrinsicTagAppender<T> m_206424_(TagKey<T> a0) // tag
    {
        return new IntrinsicTagAppender<>(getOrCreateRawBuilder(a0), keyExtractor);
    }

    public static class IntrinsicTagAppender<T> extends TagsProvider.TagAppender<T>
    {
        private final Function<T, ResourceLocation> keyExtractor;

        IntrinsicTagAppender(List<String> entries, Function<T, ResourceLocation> keyExtractor)
        {
            super(entries);
            this.keyExtractor = keyExtractor;
        }

        /** add: the object, by its registry id. */
        public IntrinsicHolderTagsProvider.IntrinsicTagAppender<T> m_255245_(T a0)
        {
            entries.add(keyExtractor.apply(a0).toString());
            return this;
        }
    }
}
