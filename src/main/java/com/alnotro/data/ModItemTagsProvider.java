/*
 * Fills the mod's item tags at data-generation time. Accessories go into a shared tag and also
 * into one tag for their accessory type, and runes go into their own tag. Both of these are
 * decided by each item's runtime class while looping over ModItems.ALL, so a new item joins them
 * once it is registered there. The upgrade-materials tag is a fixed list that is set by hand and
 * does not depend on class.
 */
package com.alnotro.data;

import com.alnotro.AlnoTro;
import com.alnotro.core.accessory.AccessoryType;
import com.alnotro.core.accessory.IAccessory;
import com.alnotro.item.upgrade.RuneItem;
import com.alnotro.registry.ModItems;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.RegistryObject;

/**
 * Tags de ítems del mod:
 *
 * <ul>
 *   <li>{@code alnotro:accessories} y {@code .../accessories/&lt;type&gt;}
 *       para cada accesorio.</li>
 *   <li>{@code alnotro:runes} — las runas.</li>
 *   <li>{@code alnotro:upgrade_materials}.</li>
 * </ul>
 */
public class ModItemTagsProvider extends ItemTagsProvider {

    public static final TagKey<Item> ACCESSORIES       = tag("accessories");
    public static final TagKey<Item> RUNES             = tag("runes");
    public static final TagKey<Item> UPGRADE_MATERIALS = tag("upgrade_materials");

    private static TagKey<Item> tag(String path) {
        return TagKey.m_203882_(Registries.f_256913_, AlnoTro.id(path));
    }

    /**
     * The enum constant name is lower-cased with Locale.ROOT so the path does not change with the
     * machine's locale. For example, a constant FOO_BAR gives the path accessories/foo_bar.
     */
    private static TagKey<Item> typeTag(AccessoryType type) {
        return tag("accessories/" + type.name().toLowerCase(Locale.ROOT));
    }

    public ModItemTagsProvider(PackOutput output,
                               CompletableFuture<HolderLookup.Provider> lookup,
                               CompletableFuture<TagsProvider.TagLookup<Block>> blockTags,
                               ExistingFileHelper existingFileHelper) {
        // The literal mod id is passed, so these tags belong to that namespace. The block-tag
        // lookup is only forwarded to the superclass.
        super(output, lookup, blockTags, "alnotro", existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.Provider lookup) {
        for (RegistryObject<Item> reg : ModItems.ALL) {
            Item item = reg.get();
            // An accessory is added twice: once to the shared tag and once to the tag for its
            // type. Because of the else-if, an item that is both an accessory and a RuneItem lands
            // only in the accessory tags.
            if (item instanceof IAccessory acc) {
                m_206424_(ACCESSORIES).m_255245_(item);
                m_206424_(typeTag(acc.getAccessoryType())).m_255245_(item);
            } else if (item instanceof RuneItem) {
                m_206424_(RUNES).m_255245_(item);
            }
        }
        // This list is independent of item class and of ModItems.ALL, so a new upgrade item must
        // be added here by hand. get() is called on every entry, so each one must already be
        // registered.
        m_206424_(UPGRADE_MATERIALS)
                .m_255245_(ModItems.UPGRADE_STONE_LESSER.get())
                .m_255245_(ModItems.UPGRADE_STONE.get())
                .m_255245_(ModItems.UPGRADE_STONE_GREATER.get())
                .m_255245_(ModItems.PROTECTION_CHARM.get())
                .m_255245_(ModItems.SOCKET_PUNCH.get())
                .m_255245_(ModItems.RUNE_EXTRACTOR.get())
                .m_255245_(ModItems.CHAOS_SCROLL.get())
                .m_255245_(ModItems.DIVINE_SCROLL.get())
                .m_255245_(ModItems.EXCLUSION_SCROLL.get())
                .m_255245_(ModItems.SPHERE_OF_EXALTATION.get());
    }
}
