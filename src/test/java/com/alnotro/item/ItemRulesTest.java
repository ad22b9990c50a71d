/*
 * Checks the numeric rules of gear directly through AffixRoller, AffixInstance, UpgradeService,
 * ItemStats and ItemMigration, without killing or crafting anything. The static block boots Host
 * once for the class, since affix lookups and config values need it. doubles builds a scripted
 * random source so a test can force exact rolls, while the other tests use fixed seeds so their
 * sets of outcomes stay reproducible. The stored-data test writes a stack to NBT, loads it back
 * and then corrupts the raw tag to check how reads clamp bad values.
 */
package com.alnotro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.core.affix.Affix;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.affix.AffixRegistry;
import com.alnotro.core.affix.AffixRoller;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.core.upgrade.UpgradeService;
import com.alnotro.registry.ModItems;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.Host;

/** The rules behind gear: item levels, affix and rarity weights, enhancement odds, the stored data and its migration. */
class ItemRulesTest
{
    static {
        Host.boot(); // the affix definitions and the config
    }

    /** A random source whose nextDouble answers the given values in turn. */
    private static RandomSource doubles(double... values) {
        // Seeded with 0 so every method other than nextDouble still works; the test must supply at
        // least as many values as the code under test draws, or the array index runs out.
        return new RandomSource.Seeded(0L) {
            private int next;

            @Override
            public double m_188500_() {
                return values[next++];
            }
        };
    }

    @Test
    void mobItemLevelsVaryByTwoWithinOneToAHundred() {
        // Seed 7 and 200 draws per level make it all but certain every value in the ±2 window
        // shows up.
        RandomSource random = RandomSource.m_216335_(7L);
        Map<Integer, Set<Integer>> seen = new HashMap<>();
        for (int mobLevel : new int[] {1, 50, 99, 120}) {
            for (int i = 0; i < 200; i++) {
                seen.computeIfAbsent(mobLevel, l -> new HashSet<>()).add(AffixRoller.itemLevelForMob(mobLevel, random));
            }
        }
        // Level 1 reaches only 1 to 3 because lower results are raised to 1; level 99 stops at
        // 100, and level 120 is pulled down to 100 every time.
        assertEquals(Set.of(1, 2, 3), seen.get(1));
        assertEquals(Set.of(48, 49, 50, 51, 52), seen.get(50));
        assertEquals(Set.of(97, 98, 99, 100), seen.get(99));
        assertEquals(Set.of(100), seen.get(120));
    }

    /**
     * Weights sum to 1606: 0.62 × 1606 ≈ 996 falls inside COMMON's 1000, while 0.63 gives 1012 and
     * reaches UNCOMMON, 0.86 gives 1381 just past 1380 for RARE, and 0.9999 gives 1605.8, past
     * 1605, into the last weight, UNIQUE. With luck 1 the weights become 1000/760/450/220/80/24/7
     * (sum 2541), so 0.5 lands at 1271 in UNCOMMON and 0.9 at 2287, past 2210, in the fourth,
     * EPIC.
     */
    @ParameterizedTest
    @CsvSource({"0.62, 0, COMMON", "0.63, 0, UNCOMMON", "0.86, 0, RARE", "0.9999, 0, UNIQUE", "0.5, 1, UNCOMMON",
            "0.9, 1, EPIC"})
    void rarityIsPickedByWeightAndLuckShiftsTheWeightUp(double roll, double luck, ItemRarity expected) {
        // Weights 1000/380/150/55/16/4/1; luck multiplies the i-th by 1 + luck * i.
        assertEquals(expected, AffixRoller.rollRarity(doubles(roll), luck));
    }

    @Test
    void affixesRollByItemLevelRarityItemKindAndWeight() {
        // Seed 3 keeps the 500 rolls at each rarity and the 20000 prefix rolls reproducible.
        RandomSource random = RandomSource.m_216335_(3L);
        ItemStack sword = new ItemStack(Items.f_42383_);
        Set<Integer> tiersAt24 = new HashSet<>();
        Set<Integer> tiersAt50 = new HashSet<>();
        Map<String, Integer> firstPrefix = new HashMap<>();
        for (int i = 0; i < 500; i++) {
            List<AffixInstance> legendary = AffixRoller.roll(sword, random, 24, ItemRarity.LEGENDARY);
            // A legendary roll gives four distinct affixes, two of them suffixes, so the other two
            // are prefixes.
            assertEquals(2, legendary.stream().filter(AffixInstance::suffix).count());
            assertEquals(4, legendary.stream().map(AffixInstance::id).distinct().count());
            legendary.forEach(a -> tiersAt24.add(a.tier()));
            // drop_quality affixes belong to accessories and must never roll on a sword.
            assertTrue(legendary.stream().noneMatch(a -> a.attribute().m_135815_().equals("drop_quality")), "accessories only");
            AffixRoller.roll(sword, random, 50, ItemRarity.EPIC).forEach(a -> tiersAt50.add(a.tier()));
        }
        for (int i = 0; i < 20000; i++) {
            // The first affix of an uncommon roll is taken as its prefix, and its id is tallied to
            // compare tier weights.
            AffixInstance prefix = AffixRoller.roll(sword, random, 30, ItemRarity.UNCOMMON).get(0);
            firstPrefix.merge(prefix.id().m_135815_(), 1, Integer::sum);
        }
        assertEquals(Set.of(1), tiersAt24, "tier 2 needs item level 25");
        assertEquals(Set.of(1, 2, 3), tiersAt50);
        double ratio = firstPrefix.get("fire_damage_1") / (double) firstPrefix.get("fire_damage_2"); // weights 100 and 60
        // 100/60 ≈ 1.67; the band 1.45 to 1.9 allows for sampling spread over 20000 rolls.
        assertTrue(ratio > 1.45 && ratio < 1.9, "ratio " + ratio);
        // At item level 30 the third tier of fire damage is never picked.
        assertFalse(firstPrefix.containsKey("fire_damage_3"));

        Affix fire = AffixRegistry.all().get(new ResourceLocation("alnotro", "fire_damage_1"));
        // The second scripted double is 1.0, so each roll gets the full item-level lift; the first
        // double places the base value in the affix range.
        AffixInstance low = AffixInstance.roll(fire, doubles(0.0, 1.0), 1);
        AffixInstance high = AffixInstance.roll(fire, doubles(0.9, 1.0), 100);
        assertEquals(0.5 + 1.0 * 0.0035, low.value(), 1e-9); // item level 1 lifts the roll by at most 0.0035
        // The asserts put the range at 0.5 to 1.5: a 0.9 roll gives 1.4, and adding the full 0.35
        // lift would make 1.75, which the cap holds at 1.5.
        assertEquals(1.5, high.value(), 1e-9); // item level 100 by up to 0.35, capped at max
    }

    /**
     * At stone 1 and no luck the chance falls by 0.04 a level from 0.95 at +0 to 0.59 at +9, then
     * starts at 0.50 at +10 and falls by 0.09 a level (0.32 at +12, 0.14 at +14); at +20 that line
     * is below zero and the result stays at 0.05, while stone 3 at +0 stops at 1.0.
     */
    @ParameterizedTest
    @CsvSource({"0, 1, 0, 0.95", "5, 1, 0, 0.75", "9, 1, 0, 0.59", "10, 1, 0, 0.50", "12, 1, 0, 0.32", "12, 3, 0, 0.48",
            "5, 2, 0.1, 0.88", "0, 3, 0, 1.0", "14, 1, 0, 0.14", "20, 1, 0, 0.05"})
    void enhancementOddsFallPerLevelFasterFromTheEndgameAndRiseWithStoneAndLuck(int current, int stone, double luck,
                                                                                double chance) {
        assertEquals(chance, UpgradeService.successChance(current, stone, luck), 1e-9);
    }

    @Test
    void itemStatsSurviveASaveAndLoadAndReadSafely() {
        ItemStack stack = new ItemStack(ModItems.RING_OF_VIGOR.get());
        // Reads on a blank stack fall back to defaults without creating a tag, as the null check
        // right after shows.
        ItemStats.getRarity(stack);
        ItemStats.getAffixes(stack);
        assertNull(stack.m_41783_(), "reading writes nothing");
        ItemStats.setInitialised(stack, true);
        ItemStats.setRarity(stack, ItemRarity.MYTHIC);
        ItemStats.setItemLevel(stack, 42);
        ItemStats.setRequiredLevel(stack, 34);
        ItemStats.setEnhancement(stack, 7);
        ItemStats.setSockets(stack, 2);
        ItemStats.setItemXp(stack, 99);
        List<ResourceLocation> runes = List.of(new ResourceLocation("alnotro", "rune_fire"), new ResourceLocation("alnotro", "rune_void"));
        ItemStats.setRunes(stack, runes);
        List<AffixInstance> affixes = List.of(new AffixInstance(new ResourceLocation("alnotro", "drop_quality_2"), true, 2,
                new ResourceLocation("alnotro", "drop_quality"), AttributeModifier.Operation.MULTIPLY_BASE, 0.0321));
        ItemStats.setAffixes(stack, affixes);

        // Saves the stack to NBT and builds a new stack from it, so everything asserted below must
        // come from the stored data.
        ItemStack loaded = ItemStack.m_41712_(stack.m_41739_(new CompoundTag()));
        assertTrue(ItemStats.isInitialised(loaded));
        assertEquals(ItemRarity.MYTHIC, ItemStats.getRarity(loaded));
        // No setter here wrote a data version, yet the loaded stack reports DATA_VERSION.
        assertEquals(List.of(42, 34, 7, 2, 99, ItemStats.DATA_VERSION), List.of(ItemStats.getItemLevel(loaded),
                ItemStats.getRequiredLevel(loaded), ItemStats.getEnhancement(loaded), ItemStats.getSockets(loaded),
                ItemStats.getItemXp(loaded), ItemStats.getDataVersion(loaded)));
        assertEquals(runes, ItemStats.getRunes(loaded));
        assertEquals(affixes, ItemStats.getAffixes(loaded));

        // root exposes the stored tag itself, so the writes below put out-of-range values in place
        // without going through the setters.
        CompoundTag root = ItemStats.root(loaded);
        root.m_128405_("Rarity", 99);
        root.m_128405_("Enh", -3);
        root.m_128405_("ILvl", 0);
        ((CompoundTag) root.m_128437_("Affixes", 10).get(0)).m_128405_("Op", 7);
        // Each bad value is clamped on read: rarity 99 reads as COMMON, enhancement -3 as 0, item
        // level 0 as 1, and operation 7 as MULTIPLY_TOTAL.
        assertEquals(ItemRarity.COMMON, ItemStats.getRarity(loaded));
        assertEquals(0, ItemStats.getEnhancement(loaded));
        assertEquals(1, ItemStats.getItemLevel(loaded));
        assertEquals(AttributeModifier.Operation.MULTIPLY_TOTAL, ItemStats.getAffixes(loaded).get(0).operation());
    }

    @Test
    void oldItemsAreRescaledOnceByAttributeAndReanchoredToTheNewLevelCurve() {
        ItemStack sword = LegacyMigrationTest.oldSword();
        List<AffixInstance> affixes = new ArrayList<>(ItemStats.getAffixes(sword));
        // Appends one ADDITION affix of 8.0 for each attribute, named by the list size at that
        // moment (x_1, x_2, x_3), so each attribute's own scale factor can be seen.
        for (String attribute : new String[] {"alnotro:drop_quality", "minecraft:generic.attack_damage", "alnotro:max_mana"}) {
            affixes.add(new AffixInstance(new ResourceLocation("alnotro", "x_" + affixes.size()), true, 1,
                    new ResourceLocation(attribute), AttributeModifier.Operation.ADDITION, 8.0));
        }
        ItemStats.setAffixes(sword, affixes);
        // Version 1 is also below DATA_VERSION, so this stack still gets migrated.
        ItemStats.setDataVersion(sword, 1);

        assertTrue(ItemMigration.migrate(sword));
        // Physical damage 10 becomes 3.5 (×0.35), drop quality 8 becomes 2.0 (×0.25), attack
        // damage 8 becomes 3.6 (×0.45), and max mana stays at 8.0.
        assertEquals(List.of(3.5, 2.0, 3.6, 8.0), ItemStats.getAffixes(sword).stream()
                .map(a -> Math.round(a.value() * 1000) / 1000.0).toList());
        // Item level 138 is reanchored to 76 and required level 110 to 60, the same 138 to 76
        // mapping that LegacyMigrationTest uses for player level.
        assertEquals(76, ItemStats.getItemLevel(sword));
        assertEquals(60, ItemStats.getRequiredLevel(sword));
        assertEquals(ItemStats.DATA_VERSION, ItemStats.getDataVersion(sword));
        // migrate stamps DATA_VERSION on success, so a second call finds nothing to do and returns
        // false.
        assertFalse(ItemMigration.migrate(sword), "never rescaled twice");

        ItemStack low = new ItemStack(Items.f_42383_);
        ItemStats.setItemLevel(low, 1);
        ItemStats.setDataVersion(low, 0);
        assertTrue(ItemMigration.migrate(low));
        // At item level 1 the new curve keeps item level 1 and needs level 0.
        assertEquals(List.of(1, 0), List.of(ItemStats.getItemLevel(low), ItemStats.getRequiredLevel(low)));
        assertFalse(ItemMigration.migrate(new ItemStack(Items.f_42383_)), "no data, nothing to migrate");
    }
}
