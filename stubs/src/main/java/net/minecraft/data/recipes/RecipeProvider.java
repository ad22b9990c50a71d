// Stand-in for Minecraft's RecipeProvider (the game is not served here): only what alnotro calls.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Writes each recipe buildRecipes saves to data/<ns>/recipes/<path>.json; an id saved twice is an error. */
public abstract class RecipeProvider implements DataProvider
{
    private final PackOutput output;

    public RecipeProvider(net.minecraft.data.PackOutput output)
    {
        this.output = output;
    }

    /** has: the criterion "has the item in the inventory". */
    public static InventoryChangeTrigger.TriggerInstance m_125977_(ItemLike a0)
    {
        return InventoryChangeTrigger.TriggerInstance.hasItems(a0);
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> a0); // buildRecipes

    @Override
    public CompletableFuture<?> run(CachedOutput cache)
    {
        Set<ResourceLocation> ids = new HashSet<>();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        m_245200_(recipe -> {
            if (!ids.add(recipe.m_6445_())) throw new IllegalStateException("Duplicate recipe " + recipe.m_6445_());
            writes.add(DataProvider.saveStable(cache, recipe.m_125966_(), output.dataJson("recipes", recipe.m_6445_())));
        });
        return CompletableFuture.allOf(writes.toArray(new CompletableFuture<?>[0]));
    }

    @Override
    public String getName() { return "Recipes"; }
}
