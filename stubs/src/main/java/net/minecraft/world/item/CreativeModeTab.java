// Stand-in for Minecraft's CreativeModeTab (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab: a title, an icon and the items its generator lists. */
public class CreativeModeTab
{
    private final Component title;
    private final Supplier<ItemStack> iconGenerator;
    private final CreativeModeTab.DisplayItemsGenerator displayItemsGenerator;
    private ItemStack icon;

    private CreativeModeTab(CreativeModeTab.Builder builder)
    {
        this.title = builder.title;
        this.iconGenerator = builder.iconGenerator;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    public static CreativeModeTab.Builder builder() { return new CreativeModeTab.Builder(); }

    public Component m_40786_() { return title; } // getDisplayName

    /** getIconItem: the icon, made once on first use. */
    public ItemStack m_40787_()
    {
        if (icon == null)
        {
            icon = iconGenerator.get();
        }
        return icon;
    }

    /** Stand-in hook: the stacks the tab's generator lists now, in order. */
    public List<ItemStack> listItems()
    {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.m_257865_(new CreativeModeTab.ItemDisplayParameters(), items::add);
        return items;
    }

    public static class Builder
    {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private CreativeModeTab.DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        public CreativeModeTab.Builder m_257501_(CreativeModeTab.DisplayItemsGenerator a0) // displayItems
        {
            displayItemsGenerator = a0;
            return this;
        }

        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); } // build

        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> a0) // icon
        {
            iconGenerator = a0;
            return this;
        }

        public CreativeModeTab.Builder m_257941_(Component a0) // title
        {
            title = a0;
            return this;
        }
    }

    public static interface DisplayItemsGenerator
    {
        void m_257865_(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output); // accept
    }

    public static class ItemDisplayParameters
    {
    }

    /** Where a generator puts the tab's stacks. */
    public static interface Output
    {
        /** Stand-in: takes one stack. */
        void accept(ItemStack stack);

        default void m_246326_(ItemLike a0) { accept(new ItemStack(a0)); } // accept
    }
}
