/*
 * Defines every crafting recipe the mod ships, generated at data-generation time. The main method
 * calls small helpers, each of which encodes one recipe layout or a shapeless list. Adding an item
 * usually takes one call with its result and the ingredient that varies. Each helper builds the
 * recipe id from the result item's registry path, attaches an unlock criterion, and hands the
 * finished recipe to the writer.
 */
package com.alnotro.data;

import com.alnotro.AlnoTro;
import com.alnotro.registry.ModItems;

import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Recetas del mod generadas por datagen.
 */
public class ModRecipeProvider extends RecipeProvider {

    public ModRecipeProvider(PackOutput output) {
        super(output);
    }

    /**
     * Each call writes one recipe to writer. Call order does not matter, but every recipe id must
     * be unique, and ids come from result paths.
     */
    @Override
    protected void m_245200_(Consumer<FinishedRecipe> writer) {
        // ---- Materiales y herramientas ----
        shapeless(writer, ModItems.UPGRADE_STONE_LESSER, 2,
                Items.f_42416_, Items.f_42484_, Items.f_42484_);
        // The upgrade stones form a chain. Four lesser stones make one stone, and the first recipe
        // yields two lesser stones per craft, so one stone needs two of those crafts. One greater
        // stone needs four stones plus one extra item, which is 16 lesser stones or 8 crafts of
        // the first recipe.
        shapeless(writer, ModItems.UPGRADE_STONE, 1,
                ModItems.UPGRADE_STONE_LESSER.get(), ModItems.UPGRADE_STONE_LESSER.get(),
                ModItems.UPGRADE_STONE_LESSER.get(), ModItems.UPGRADE_STONE_LESSER.get());
        shapeless(writer, ModItems.UPGRADE_STONE_GREATER, 1,
                ModItems.UPGRADE_STONE.get(), ModItems.UPGRADE_STONE.get(),
                ModItems.UPGRADE_STONE.get(), ModItems.UPGRADE_STONE.get(), Items.f_42415_);
        shapeless(writer, ModItems.PROTECTION_CHARM, 1,
                Items.f_42417_, Items.f_42417_, Items.f_151049_);
        shapeless(writer, ModItems.SOCKET_PUNCH, 1,
                Items.f_42416_, Items.f_42416_, Items.f_42415_);
        shapeless(writer, ModItems.RUNE_EXTRACTOR, 1,
                Items.f_42416_, Items.f_151049_, Items.f_42398_);
        shapeless(writer, ModItems.SCROLL_OF_APPRAISAL, 1,
                Items.f_42516_, Items.f_42516_, Items.f_42534_);
        shapeless(writer, ModItems.SCROLL_OF_OBLIVION, 1,
                Items.f_42516_, Items.f_42516_, Items.f_42545_);
        shapeless(writer, ModItems.CHAOS_SCROLL, 1,
                Items.f_42516_, Items.f_42516_, Items.f_42516_, Items.f_42584_);
        shapeless(writer, ModItems.DIVINE_SCROLL, 1,
                Items.f_42516_, Items.f_42516_, Items.f_42516_, Items.f_42415_);
        shapeless(writer, ModItems.EXCLUSION_SCROLL, 1,
                Items.f_42516_, Items.f_42516_, Items.f_42516_, Items.f_42451_);

        // This recipe is built inline because its plus-shaped layout matches no helper. Its id is
        // given explicitly rather than taken from name().
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, ModItems.SPHERE_OF_EXALTATION.get())
                .m_126130_(" d ").m_126130_("dnd").m_126130_(" d ")
                .m_126127_('d', Items.f_42415_).m_126127_('n', Items.f_42686_)
                .m_126132_("has_nether_star", m_125977_(Items.f_42686_))
                .m_126140_(writer, AlnoTro.id("sphere_of_exaltation"));

        // ---- Utilidad ----
        shapeless(writer, ModItems.GUIDE_BOOK, 1, Items.f_42517_, Items.f_151049_);
        // Both potions yield two per craft, unlike most results here, which yield one.
        shapeless(writer, ModItems.MANA_POTION, 2,
                Items.f_42590_, Items.f_42534_, Items.f_42501_);
        shapeless(writer, ModItems.STAMINA_POTION, 2,
                Items.f_42590_, Items.f_42501_, Items.f_42575_);

        // ---- Runas ----
        rune(writer, ModItems.RUNE_FIRE, Items.f_42593_);
        // Every rune uses the same eight-around-one layout through rune(); only the centre reagent
        // changes. The same item can act as a reagent here and as an ingredient elsewhere, because
        // ids come from the results and so stay distinct.
        rune(writer, ModItems.RUNE_ICE, Items.f_42201_);
        rune(writer, ModItems.RUNE_EARTH, Items.f_151034_);
        rune(writer, ModItems.RUNE_AIR, Items.f_42402_);
        rune(writer, ModItems.RUNE_LIGHT, Items.f_42525_);
        rune(writer, ModItems.RUNE_SHADOW, Items.f_42532_);
        rune(writer, ModItems.RUNE_BLOOD, Items.f_42451_);
        rune(writer, ModItems.RUNE_IRON, Items.f_42416_);
        rune(writer, ModItems.RUNE_SWIFT, Items.f_42501_);
        rune(writer, ModItems.RUNE_WISDOM, Items.f_42534_);
        rune(writer, ModItems.RUNE_FORTUNE, Items.f_42587_);
        rune(writer, ModItems.RUNE_VOID, Items.f_42584_);

        // ---- Accesorios craftables ----
        ring(writer, ModItems.RING_OF_VIGOR, Items.f_42497_);
        // In each accessory family, one helper fixes the frame and the unlock criterion, and the
        // argument supplies only the varying centre or gem item.
        ring(writer, ModItems.RING_OF_THE_ADEPT, Items.f_42534_);
        ring(writer, ModItems.RING_OF_THE_BERSERKER, Items.f_42593_);
        ring(writer, ModItems.RING_OF_SHADOWS, Items.f_42532_);
        ring(writer, ModItems.RING_OF_FORTUNE, Items.f_42616_);
        ring(writer, ModItems.RING_OF_THE_PHOENIX, Items.f_42585_);

        amulet(writer, ModItems.AMULET_OF_VITALITY, Items.f_42436_);
        amulet(writer, ModItems.AMULET_OF_WARDING, Items.f_42740_);
        amulet(writer, ModItems.AMULET_OF_THE_SAGE, Items.f_42690_);
        amulet(writer, ModItems.AMULET_OF_THE_HUNTER, Items.f_42648_);

        belt(writer, ModItems.BELT_OF_THE_TITAN, Items.f_41913_);
        belt(writer, ModItems.BELT_OF_SWIFTNESS, Items.f_42501_);
        belt(writer, ModItems.BELT_OF_ENDURANCE, Items.f_42580_);

        small(writer, ModItems.EARRING_OF_FOCUS, Items.f_151049_);
        small(writer, ModItems.EARRING_OF_PRECISION, Items.f_42692_);

        // cloak() takes the wool as a parameter, so each cloak unlocks on its own wool item
        // instead of one shared item.
        cloak(writer, ModItems.CLOAK_OF_SHADOWS, Items.f_41938_, Items.f_42532_);
        cloak(writer, ModItems.CLOAK_OF_FLAMES, Items.f_41937_, Items.f_42593_);
        cloak(writer, ModItems.CLOAK_OF_THE_WIND, Items.f_41870_, Items.f_42402_);

        relic(writer, ModItems.RELIC_OF_THE_ANCIENTS, Items.f_42792_);
        relic(writer, ModItems.RELIC_OF_BLOODLUST, Items.f_42586_);
        relic(writer, ModItems.RELIC_OF_THE_GUARDIAN, Items.f_42419_);
        relic(writer, ModItems.RELIC_OF_ARCANA, Items.f_42729_);

        // small() is reused for these charms as well as for the earrings, since both use the same
        // two-cell layout.
        small(writer, ModItems.LUCKY_CHARM, Items.f_42648_);
        small(writer, ModItems.WARDING_CHARM, Items.f_42355_);
    }

    /** Receta sin forma; se desbloquea con el primer ingrediente. */
    private void shapeless(Consumer<FinishedRecipe> writer, RegistryObject<Item> result, int count,
                           ItemLike... ingredients) {
        // Ingredients are added one per entry. Repeating an item in the varargs therefore requires
        // that many copies in the grid.
        ShapelessRecipeBuilder b = ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, result.get(), count);
        for (ItemLike i : ingredients) b.m_126209_(i);
        // This reads ingredients[0], so at least one ingredient is required. The criterion name is
        // built from that item's path; for example, an item with path foo_bar gives has_foo_bar.
        b.m_126132_("has_" + name(ingredients[0]), m_125977_(ingredients[0]))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Runa: amatistas alrededor del reactivo. */
    private void rune(Consumer<FinishedRecipe> writer, RegistryObject<Item> result, ItemLike reagent) {
        // This is a 3x3 grid with eight 'a' cells around one 'r', so each rune costs eight of the
        // fixed item plus one reagent.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, result.get())
                .m_126130_("aaa").m_126130_("ara").m_126130_("aaa")
                .m_126127_('a', Items.f_151049_).m_126127_('r', reagent)
                .m_126132_("has_amethyst", m_125977_(Items.f_151049_))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Anillo de oro con la gema abajo. */
    private void ring(Consumer<FinishedRecipe> writer, RegistryObject<Item> result, ItemLike gem) {
        // The corners and the centre stay empty, so five cells are used: four 'g' cells form the
        // band and the gem sits at the bottom middle.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, result.get())
                .m_126130_(" g ").m_126130_("g g").m_126130_(" x ")
                .m_126127_('g', Items.f_42417_).m_126127_('x', gem)
                .m_126132_("has_gold", m_125977_(Items.f_42417_))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Amuleto: cadena de pepitas con la gema colgando abajo. */
    private void amulet(Consumer<FinishedRecipe> writer, RegistryObject<Item> result, ItemLike gem) {
        // Six cells are used: five 'g' cells across the top and down the sides, and the gem at the
        // bottom middle.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, result.get())
                .m_126130_("ggg").m_126130_("g g").m_126130_(" x ")
                .m_126127_('g', Items.f_42587_).m_126127_('x', gem)
                .m_126132_("has_gold_nugget", m_125977_(Items.f_42587_))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Cinturón de cuero con el núcleo en el centro. */
    private void belt(Consumer<FinishedRecipe> writer, RegistryObject<Item> result, ItemLike core) {
        // Eight 'l' cells surround the core, so each belt costs eight of the frame item plus the
        // core.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, result.get())
                .m_126130_("lll").m_126130_("lxl").m_126130_("lll")
                .m_126127_('l', Items.f_42454_).m_126127_('x', core)
                .m_126132_("has_leather", m_125977_(Items.f_42454_))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Pepita encima de la gema (aretes y amuletos pequeños). */
    private void small(Consumer<FinishedRecipe> writer, RegistryObject<Item> result, ItemLike gem) {
        // The layout is one column wide and two rows tall, so as a shaped recipe it fits any
        // column of a 2x2 or 3x3 grid.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, result.get())
                .m_126130_("n").m_126130_("x")
                .m_126127_('n', Items.f_42587_).m_126127_('x', gem)
                .m_126132_("has_gold_nugget", m_125977_(Items.f_42587_))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Capa de lana con el acento arriba en el centro. */
    private void cloak(Consumer<FinishedRecipe> writer, RegistryObject<Item> result,
                       ItemLike wool, ItemLike accent) {
        // Eight wool cells plus the accent at top centre. The criterion is named has_wool for
        // every cloak, but it tests the wool item passed in.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, result.get())
                .m_126130_("waw").m_126130_("www").m_126130_("www")
                .m_126127_('w', wool).m_126127_('a', accent)
                .m_126132_("has_wool", m_125977_(wool))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Reliquia con núcleo. */
    private void relic(Consumer<FinishedRecipe> writer, RegistryObject<Item> result, ItemLike core) {
        // 'd' fills the four corners, 'e' fills the four edge middles, and the core sits in the
        // centre, which is nine cells and a full grid.
        ShapedRecipeBuilder.m_245327_(RecipeCategory.MISC, result.get())
                .m_126130_("ded").m_126130_("exe").m_126130_("ded")
                .m_126127_('d', Items.f_42415_).m_126127_('e', Items.f_42417_).m_126127_('x', core)
                .m_126132_("has_diamond", m_125977_(Items.f_42415_))
                .m_126140_(writer, AlnoTro.id(name(result.get())));
    }

    /** Ruta del id del ítem, sin namespace; "unknown" si no está registrado. */
    private static String name(ItemLike item) {
        // The ItemLike is first turned into its Item for the registry lookup. Only the path part
        // is kept, and callers add the mod namespace through AlnoTro.id.
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item.m_5456_());
        // A missing registry key makes this return "unknown" instead of failing.
        return key == null ? "unknown" : key.m_135815_();
    }
}
