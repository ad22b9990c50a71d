// Stand-in for Minecraft's RecipeBuilder (the game is not served here): only what alnotro calls.
package net.minecraft.data.recipes;

import java.util.function.Consumer;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** Builds one recipe and hands it, finished, to the provider's consumer. */
public interface RecipeBuilder
{
    RecipeBuilder m_126132_(String a0, CriterionTriggerInstance a1); // unlockedBy

    Item m_142372_(); // getResult

    void m_126140_(Consumer<FinishedRecipe> a0, ResourceLocation a1); // save

    /** save: under the result item's id. */
    default void m_176498_(Consumer<FinishedRecipe> a0)
    {
        m_126140_(a0, m_176493_(m_142372_()));
    }

    /** save: under the given id, which must not be the default one (the result item's id). */
    default void m_176500_(Consumer<FinishedRecipe> a0, String a1)
    {
        ResourceLocation id = new ResourceLocation(a1);
        if (id.equals(m_176493_(m_142372_())))
        {
            throw new IllegalStateException("Recipe " + a1 + " is saved under its default id; use save without an id");
        }
        m_126140_(a0, id);
    }

    /** getDefaultRecipeId: the item's registry id. */
    static ResourceLocation m_176493_(ItemLike a0)
    {
        return ForgeRegistries.ITEMS.getKey(a0.m_5456_());
    }

    /** Stand-in helper: the crafting book category written as "category". */
    static String craftingCategory(RecipeCategory category)
    {
        return switch (category)
        {
            case MISC -> "misc";
        };
    }
}
