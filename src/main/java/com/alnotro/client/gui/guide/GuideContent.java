/*
 * Builds the guide book's chapters as plain data and caches them for the screen. chapters() builds
 * the list on first use, and invalidate() clears the cache so the next call rebuilds it. Each
 * chapter method puts together a list of blocks from a few small helpers: translated paragraphs
 * and headings, spacers, styled single lines, icon entries and crafting grids. Some chapters are
 * fixed text. Others loop over an enum's VALUES or over one of the static item lists, so the rows
 * they show follow those sources in order. Arrays indexed by ordinal (the stat emblems and
 * FORGE_MATERIALS) must stay in step with the enums they match.
 */
package com.alnotro.client.gui.guide;

import com.alnotro.AlnoTro;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.gui.GuiTheme;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.core.stat.StatType;
import com.alnotro.core.upgrade.UpgradeAction;
import com.alnotro.entity.affix.MobAffixes;
import com.alnotro.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

/**
 * The guide book's single content source. Every {@link GuideChapter} the screen
 * shows is defined here.
 *
 * <p>Chapters are pure data: prose as translation <em>keys</em>, and recipe
 * previews as crafting grids looked up by the item's registry path.
 */
public final class GuideContent {

    /**
     * Null before the first chapters() call and again after invalidate(). Otherwise it holds the
     * list build() produced, shared by every caller.
     */
    private static List<GuideChapter> cached;

    /**
     * Never constructed; all members are static.
     */
    private GuideContent() {}

    /** Every chapter in reading order. Built once, cached. */
    public static List<GuideChapter> chapters() {
        // Builds lazily on first use. Later calls return the same list object until invalidate()
        // clears it.
        if (cached == null) {
            cached = build();
        }
        return cached;
    }

    /** Drops the cache so the next {@link #chapters()} call rebuilds. */
    public static void invalidate() {
        cached = null;
    }

    // --- Block helpers ------------------------------------------------------

    private static Component text(String key, Object... args) {
        // The arguments are passed on as the translation's format arguments. That is how counts
        // and formatted numbers reach the translated text.
        return Component.m_237110_(AlnoTro.key("guide", key), args);
    }

    /**
     * Body paragraph in the dimmed text colour. Headings and line() use the other styles.
     */
    private static GuideBlock p(String key, Object... args) {
        return new GuideBlock.Text(text(key, args), GuiTheme.TEXT_DIM);
    }

    private static GuideBlock h(String key) {
        return new GuideBlock.Heading(text(key));
    }

    /** A single pre-styled line of text. */
    private static GuideBlock line(Component line) {
        return new GuideBlock.Text(line, GuiTheme.TEXT);
    }

    /**
     * Section separator. Every chapter places one between a paragraph and the next heading or
     * list.
     */
    private static GuideBlock gap() {
        return new GuideBlock.Spacer(6);
    }

    /** A crafting grid for the registered item's {@code alnotro:} recipe. */
    private static GuideBlock recipe(RegistryObject<Item> item) {
        // The grid is keyed by the mod's namespace plus the item's own registry path. The item and
        // its previewed recipe must therefore share the same path.
        return new GuideBlock.CraftingGrid(AlnoTro.id(item.getId().m_135815_()));
    }

    private static GuideChapter chapter(Item emblem, String id, List<GuideBlock> blocks) {
        // Chapter titles use the guide key "chapter_" + id. For example, "intro" reads
        // "chapter_intro" and "craft_gear" reads "chapter_craft_gear".
        return new GuideChapter(new ItemStack(emblem), text("chapter_" + id), blocks);
    }

    // --- Chapters -----------------------------------------------------------

    private static List<GuideChapter> build() {
        // The order of these adds is the reading order. A chapter's position in this list is the
        // index the screen uses to select it.
        List<GuideChapter> chapters = new ArrayList<>();
        chapters.add(intro());
        chapters.add(levels());
        chapters.add(stats());
        chapters.add(skills());
        chapters.add(mobs());
        chapters.add(chaos());
        chapters.add(items());
        chapters.add(runes());
        chapters.add(forge());
        chapters.add(accessories());
        chapters.add(loot());
        chapters.add(craftingReagents());
        chapters.add(craftingRunes());
        chapters.add(craftingGear());
        return chapters;
    }

    private static GuideChapter intro() {
        // intro.3 gets two format arguments: the number of skill-bar slots and the space-separated
        // hotkey labels from skillKeys().
        return chapter(ModItems.GUIDE_BOOK.get(), "intro", List.of(
                p("intro.1"),
                gap(), h("intro.screen"), p("intro.2"),
                gap(), h("intro.keys"), p("intro.3", PlayerProgress.SKILL_BAR_SLOTS, skillKeys()),
                gap(), p("intro.4")));
    }

    /**
     * The active-skill hotkey labels joined by spaces, interpolated into the
     * chapters' key lines.
     */
    private static String skillKeys() {
        StringBuilder keys = new StringBuilder();
        // Runs once per entry in SKILL_SLOTS, so the label count follows that array's length.
        for (int slot = 0; slot < ModKeyBindings.SKILL_SLOTS.length; slot++) {
            // A space goes before every label except the first. Three slots give "A B C" with no
            // leading or trailing space.
            if (slot > 0) {
                keys.append(' ');
            }
            keys.append(ModKeyBindings.slotKeyLabel(slot));
        }
        return keys.toString();
    }

    private static GuideChapter levels() {
        // Fixed-text chapter: each heading is followed by its paragraph, and gaps separate the
        // sections.
        return chapter(Items.f_42612_, "levels", List.of(
                p("levels.1"),
                gap(), h("levels.sources"), p("levels.2"),
                gap(), h("levels.vanilla"), p("levels.3"),
                gap(), h("levels.death"), p("levels.4"),
                gap(), h("levels.rewards"), p("levels.5")));
    }

    private static GuideChapter stats() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("stats.1"));
        blocks.add(gap());

        // Indexed by StatType ordinal. Entry n is the icon for the nth stat, so each StatType
        // constant needs a matching position here. A seventh constant would throw
        // ArrayIndexOutOfBoundsException while the chapter is built.
        Item[] emblems = {
                Items.f_42383_, Items.f_42402_, Items.f_42534_,
                Items.f_42436_, Items.f_42740_, Items.f_42648_,
        };
        for (StatType stat : StatType.VALUES) {
            // Each stat entry shows its emblem, its display name copied and coloured in the stat's
            // colour, and the translation of its own description key.
            blocks.add(new GuideBlock.Entry(new ItemStack(emblems[stat.ordinal()]),
                    stat.displayName().m_6881_().m_130940_(stat.color()),
                    Component.m_237115_(stat.descriptionKey())));
        }

        blocks.add(gap());
        blocks.add(p("stats.2"));
        return chapter(Items.f_42383_, "stats", blocks);
    }

    private static GuideChapter skills() {
        // Passes skills.3 the same slot count and key labels as intro.3, so both chapters describe
        // the same bar.
        return chapter(Items.f_42690_, "skills", List.of(
                p("skills.1"),
                gap(), h("skills.ranks"), p("skills.2"),
                gap(), h("skills.bar"), p("skills.3", PlayerProgress.SKILL_BAR_SLOTS, skillKeys()),
                gap(), h("skills.costs"), p("skills.4")));
    }

    private static GuideChapter chaos() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("chaos.1"));
        blocks.add(gap());
        blocks.add(h("chaos.night"));
        // Each path names a creature whose translated name comes from the other mod's entity keys.
        // The second argument is the guide key for its flavour text.
        blocks.add(bestiaryRow("dread_hound", "chaos.dread_hound"));
        blocks.add(bestiaryRow("decaying_zombie", "chaos.decaying_zombie"));
        blocks.add(bestiaryRow("skeleton_demoman", "chaos.skeleton_demoman"));
        blocks.add(bestiaryRow("phantom_creeper", "chaos.phantom_creeper"));
        blocks.add(bestiaryRow("lifestealer", "chaos.lifestealer"));
        blocks.add(bestiaryRow("firelight", "chaos.firelight"));
        blocks.add(gap());
        blocks.add(h("chaos.bosses"));
        // The warning paragraph comes before the boss rows so it heads that group.
        blocks.add(p("chaos.warning"));
        blocks.add(bestiaryRow("supreme_bonescaller", "chaos.bonescaller"));
        blocks.add(bestiaryRow("fallen_chaos_knight", "chaos.fallen_knight"));
        blocks.add(bestiaryRow("pumpkinhead", "chaos.pumpkinhead"));
        blocks.add(gap());
        blocks.add(h("chaos.tactics"));
        blocks.add(p("chaos.2"));
        return chapter(Items.f_42779_, "chaos", blocks);
    }

    /** One bestiary row — name in red, a gray dash, then the description. */
    private static GuideBlock bestiaryRow(String path, String flavorKey) {
        // Name keys take the form "entity.born_in_chaos_v1." + path. For example, "dread_hound"
        // reads "entity.born_in_chaos_v1.dread_hound".
        return line(Component.m_237115_("entity.born_in_chaos_v1." + path)
                .m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_(" — ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(text(flavorKey).m_6881_().m_130940_(ChatFormatting.GRAY)));
    }

    private static GuideChapter mobs() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("mobs.1"));
        blocks.add(gap());
        blocks.add(h("mobs.rarities"));
        // One row per MobRarity: the icon and a space, then the name, both in the rarity's colour.
        // After two spaces comes a dark-gray summary. Health, damage and XP multipliers are
        // formatted to one decimal (1.5 shows as "1.5", 2.0 as "2.0"), followed by the affix
        // count.
        for (MobRarity rarity : MobRarity.VALUES) {
            blocks.add(line(Component.m_237113_(rarity.icon() + " ").m_130940_(rarity.color())
                    .m_7220_(rarity.displayName().m_6881_().m_130940_(rarity.color()))
                    .m_7220_(Component.m_237113_("  ").m_7220_(text("mobs.rarity_row",
                            "%.1f".formatted(rarity.healthMultiplier()),
                            "%.1f".formatted(rarity.damageMultiplier()),
                            "%.1f".formatted(rarity.xpMultiplier()),
                            rarity.affixCount())).m_130940_(ChatFormatting.DARK_GRAY))));
        }
        blocks.add(gap());
        blocks.add(h("mobs.affixes"));
        // Rows follow whatever MobAffixes.ids() returns. The name comes from the "mob_affix" key
        // with the affix's path, and the description from the guide key "mob_affix.<path>".
        for (ResourceLocation affix : MobAffixes.ids()) {
            blocks.add(line(Component.m_237115_(AlnoTro.key("mob_affix", affix.m_135815_()))
                    .m_130940_(ChatFormatting.AQUA)
                    .m_7220_(Component.m_237113_(" — ").m_130940_(ChatFormatting.DARK_GRAY))
                    .m_7220_(text("mob_affix." + affix.m_135815_()).m_6881_().m_130940_(ChatFormatting.GRAY))));
        }
        blocks.add(gap());
        blocks.add(h("mobs.plates"));
        blocks.add(p("mobs.2"));
        return chapter(Items.f_42678_, "mobs", blocks);
    }

    private static GuideChapter items() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("items.1"));
        blocks.add(gap());
        blocks.add(h("items.rarities"));
        // One row per ItemRarity: the coloured name, then the prefix and suffix limits. The stat
        // multiplier is formatted to two decimals, so 1.25 shows as "1.25".
        for (ItemRarity rarity : ItemRarity.VALUES) {
            blocks.add(line(rarity.displayName().m_6881_().m_130940_(rarity.color())
                    .m_7220_(Component.m_237113_("  ").m_7220_(text("items.rarity_row",
                            rarity.maxPrefixes(), rarity.maxSuffixes(),
                            "%.2f".formatted(rarity.statMultiplier())))
                            .m_130940_(ChatFormatting.DARK_GRAY))));
        }
        blocks.add(gap());
        blocks.add(h("items.affixes"));
        blocks.add(p("items.2"));
        blocks.add(gap());
        blocks.add(h("items.enhancement"));
        blocks.add(p("items.3"));
        blocks.add(gap());
        blocks.add(h("items.sockets"));
        blocks.add(p("items.4"));
        return chapter(Items.f_42473_, "items", blocks);
    }

    private static GuideChapter runes() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("runes.1"));
        blocks.add(gap());
        // The description key is "item.alnotro.<path>.effect", built directly rather than
        // through AlnoTro.key, so each rune needs that exact key.
        for (RegistryObject<Item> rune : RUNES) {
            // The entry title is the stack's hover name, the same name the item shows in
            // inventories.
            ItemStack stack = new ItemStack(rune.get());
            blocks.add(new GuideBlock.Entry(stack, stack.m_41786_(),
                    Component.m_237115_(
                            "item.alnotro." + rune.getId().m_135815_() + ".effect")));
        }
        blocks.add(gap());
        blocks.add(h("runes.set"));
        blocks.add(p("runes.2"));
        // The fire rune's icon marks the chapter. It is also the first entry in RUNES.
        return chapter(ModItems.RUNE_FIRE.get(), "runes", blocks);
    }

    private static GuideChapter forge() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("forge.1"));
        blocks.add(gap());
        // Each action's icon is FORGE_MATERIALS[action.ordinal()]. That array must list one item
        // per UpgradeAction, in declaration order, or the lookup goes out of bounds.
        for (UpgradeAction action : UpgradeAction.VALUES) {
            // The help text is read from the "gui" key "forge_help_" + the action's serialized
            // name, shared with the forge screen's help keys.
            blocks.add(new GuideBlock.Entry(new ItemStack(FORGE_MATERIALS[action.ordinal()].get()),
                    action.displayName().m_6881_().m_130940_(ChatFormatting.YELLOW),
                    Component.m_237115_(
                            AlnoTro.key("gui", "forge_help_" + action.getSerializedName()))));
        }
        blocks.add(gap());
        blocks.add(h("forge.odds"));
        blocks.add(p("forge.2"));
        return chapter(Items.f_42146_, "forge", blocks);
    }

    /**
     * One row per AccessorySlot: the slot name in white, then a dark-gray line carrying its
     * required level as the format argument.
     */
    private static GuideChapter accessories() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("acc.1"));
        blocks.add(gap());
        blocks.add(h("acc.slots"));
        for (AccessorySlot slot : AccessorySlot.VALUES) {
            blocks.add(line(slot.displayName().m_6881_().m_130940_(ChatFormatting.WHITE)
                    .m_7220_(Component.m_237113_("  ").m_7220_(text("acc.slot_row", slot.requiredLevel()))
                            .m_130940_(ChatFormatting.DARK_GRAY))));
        }
        blocks.add(gap());
        blocks.add(p("acc.2"));
        return chapter(ModItems.RING_OF_VIGOR.get(), "accessories", blocks);
    }

    private static GuideChapter loot() {
        // Fixed-text chapter with one heading and paragraph per loot source.
        return chapter(Items.f_42616_, "loot", List.of(
                p("loot.1"),
                gap(), h("loot.materials"), p("loot.2"),
                gap(), h("loot.elites"), p("loot.3"),
                gap(), h("loot.chests"), p("loot.4")));
    }

    /**
     * Each reagent gets a three-block group: a yellow name line, its recipe grid, and a gap. The
     * groups follow the order of REAGENTS.
     */
    private static GuideChapter craftingReagents() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("craft.reagents_intro"));
        blocks.add(gap());
        for (RegistryObject<Item> reagent : REAGENTS) {
            blocks.add(line(new ItemStack(reagent.get()).m_41786_().m_6881_()
                    .m_130940_(ChatFormatting.YELLOW)));
            blocks.add(recipe(reagent));
            blocks.add(gap());
        }
        return chapter(ModItems.UPGRADE_STONE.get(), "craft_reagents", blocks);
    }

    /**
     * Walks the same RUNES list as the runes chapter, so both show the same runes in the same
     * order. Here each rune's name is followed by its recipe grid.
     */
    private static GuideChapter craftingRunes() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("craft.runes_intro"));
        blocks.add(gap());
        for (RegistryObject<Item> rune : RUNES) {
            blocks.add(line(new ItemStack(rune.get()).m_41786_().m_6881_()
                    .m_130940_(ChatFormatting.LIGHT_PURPLE)));
            blocks.add(recipe(rune));
            blocks.add(gap());
        }
        return chapter(Items.f_151049_, "craft_runes", blocks);
    }

    /**
     * Same three-block group per accessory, in ACCESSORIES order. Names are in aqua.
     */
    private static GuideChapter craftingGear() {
        List<GuideBlock> blocks = new ArrayList<>();
        blocks.add(p("craft.gear_intro"));
        blocks.add(gap());
        for (RegistryObject<Item> accessory : ACCESSORIES) {
            blocks.add(line(new ItemStack(accessory.get()).m_41786_().m_6881_()
                    .m_130940_(ChatFormatting.AQUA)));
            blocks.add(recipe(accessory));
            blocks.add(gap());
        }
        // The chapter's icon is the relic that also appears in the ACCESSORIES list.
        return chapter(ModItems.RELIC_OF_THE_ANCIENTS.get(), "craft_gear", blocks);
    }

    // --- Cross-reference source lists --------------------------------------

    /** Rune items listed in the runes and rune-crafting chapters. */
    private static final List<RegistryObject<Item>> RUNES = List.of(
            ModItems.RUNE_FIRE, ModItems.RUNE_ICE, ModItems.RUNE_EARTH,
            ModItems.RUNE_AIR, ModItems.RUNE_LIGHT, ModItems.RUNE_SHADOW,
            ModItems.RUNE_BLOOD, ModItems.RUNE_IRON, ModItems.RUNE_SWIFT,
            ModItems.RUNE_WISDOM, ModItems.RUNE_FORTUNE, ModItems.RUNE_VOID);

    /** Crafted reagents and potions whose recipes the book previews. */
    private static final List<RegistryObject<Item>> REAGENTS = List.of(
            ModItems.UPGRADE_STONE_LESSER, ModItems.UPGRADE_STONE, ModItems.UPGRADE_STONE_GREATER,
            ModItems.PROTECTION_CHARM, ModItems.SOCKET_PUNCH, ModItems.RUNE_EXTRACTOR,
            ModItems.SCROLL_OF_APPRAISAL, ModItems.SCROLL_OF_OBLIVION,
            ModItems.CHAOS_SCROLL, ModItems.DIVINE_SCROLL, ModItems.EXCLUSION_SCROLL,
            ModItems.SPHERE_OF_EXALTATION, ModItems.MANA_POTION, ModItems.STAMINA_POTION);

    /** Craftable accessories whose recipes the gear chapter previews. */
    private static final List<RegistryObject<Item>> ACCESSORIES = List.of(
            ModItems.RING_OF_VIGOR, ModItems.RING_OF_THE_ADEPT, ModItems.RING_OF_THE_BERSERKER,
            ModItems.RING_OF_SHADOWS, ModItems.RING_OF_FORTUNE, ModItems.RING_OF_THE_PHOENIX,
            ModItems.AMULET_OF_VITALITY, ModItems.AMULET_OF_WARDING, ModItems.AMULET_OF_THE_SAGE,
            ModItems.AMULET_OF_THE_HUNTER, ModItems.BELT_OF_THE_TITAN, ModItems.BELT_OF_SWIFTNESS,
            ModItems.BELT_OF_ENDURANCE, ModItems.EARRING_OF_FOCUS, ModItems.EARRING_OF_PRECISION,
            ModItems.CLOAK_OF_SHADOWS, ModItems.CLOAK_OF_FLAMES, ModItems.CLOAK_OF_THE_WIND,
            ModItems.RELIC_OF_THE_ANCIENTS, ModItems.RELIC_OF_BLOODLUST,
            ModItems.RELIC_OF_THE_GUARDIAN, ModItems.RELIC_OF_ARCANA,
            ModItems.LUCKY_CHARM, ModItems.WARDING_CHARM);

    /** Forge reagent for each {@link UpgradeAction}, by ordinal. */
    @SuppressWarnings("unchecked")
    private static final RegistryObject<Item>[] FORGE_MATERIALS = new RegistryObject[] {
            ModItems.UPGRADE_STONE,
            ModItems.SOCKET_PUNCH,
            ModItems.RUNE_FIRE,
            ModItems.RUNE_EXTRACTOR,
            ModItems.CHAOS_SCROLL,
            ModItems.DIVINE_SCROLL,
            ModItems.EXCLUSION_SCROLL,
            ModItems.SPHERE_OF_EXALTATION,
            ModItems.SCROLL_OF_APPRAISAL
    };
}
