/*
 * Gives a gear stack its rolled identity and stores it through ItemStats. initialise skips stacks
 * that fail its checks and picks a rarity. applyIdentity then writes the flag, rarity, levels,
 * affixes, sockets and an empty rune list. Affix pools come from AffixRegistry: candidates filters
 * by side, minimum item level and tags, then rollInto draws by weight without repeats, up to the
 * rarity's prefix and suffix limits. rerollValues redraws values for affixes already on an item.
 */
package com.alnotro.core.affix;

import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.item.ItemStats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Rolls rarities, sockets and affixes for gear. Decisions are made once and
 * stored, so an initialised item keeps its identity.
 */
public final class AffixRoller {

    private AffixRoller() {
    }

    /**
     * Initialises a piece of gear if it hasn't been touched yet.
     *
     * @param itemLevel drives affix values and which affixes can roll
     * @param luck      optional luck bias toward higher rarities (0 = off)
     */
    public static boolean initialise(ItemStack stack, RandomSource random, int itemLevel, double luck) {
        // An already initialised stack returns false untouched, so calling this again never
        // rerolls an item.
        if (stack.m_41619_() || !ItemStats.isGear(stack) || ItemStats.isInitialised(stack)) {
            return false;
        }
        ItemRarity rarity = rollRarity(random, luck);
        applyIdentity(stack, random, itemLevel, rarity);
        return true;
    }

    /**
     * Writes a complete gear identity with a known rarity, using the same
     * rolling as automatic initialisation.
     */
    public static void applyIdentity(ItemStack stack, RandomSource random, int itemLevel, ItemRarity rarity) {
        ItemStats.setInitialised(stack, true);
        ItemStats.setRarity(stack, rarity);
        ItemStats.setItemLevel(stack, Math.max(1, itemLevel));
        // The required level is 80% of the item level, rounded, with a minimum of 1: level 50
        // needs 40, and level 1 rounds 0.8 up to 1. The unclamped itemLevel still goes to the
        // affix roll.
        ItemStats.setRequiredLevel(stack, Math.max(1, (int) Math.round(itemLevel * 0.8)));
        ItemStats.setAffixes(stack, roll(stack, random, itemLevel, rarity));
        int sockets = rollSockets(random, rarity);
        ItemStats.setSockets(stack, sockets);
        // The rune list is reset, so applying an identity to an existing item also clears its
        // runes.
        ItemStats.setRunes(stack, List.of());
    }

    /**
     * Picks a rarity by weighted random. luck shifts weight down the table so a
     * lucky character sees rare drops more often.
     */
    public static ItemRarity rollRarity(RandomSource random, double luck) {
        double total = 0;
        double[] weights = new double[ItemRarity.VALUES.length];
        for (int i = 0; i < weights.length; i++) {
            ItemRarity rarity = ItemRarity.VALUES[i];
            // Index 0 keeps its base weight, and index i is scaled by 1 + luck·i. With luck 0.1,
            // index 2 gets ×1.2 and index 4 gets ×1.4, which shifts odds toward later entries.
            double w = rarity.weight() * (i == 0 ? 1.0 : (1.0 + luck * i));
            weights[i] = w;
            total += w;
        }
        double roll = random.m_188500_() * total;
        for (int i = 0; i < weights.length; i++) {
            roll -= weights[i];
            if (roll <= 0) {
                return ItemRarity.VALUES[i];
            }
        }
        // Reached only if rounding leaves the roll above zero after the last weight.
        return ItemRarity.COMMON;
    }

    private static int rollSockets(RandomSource random, ItemRarity rarity) {
        // The cap is the smaller of the config limit and the rarity's ordinal, so the first rarity
        // never gets sockets. With a cap of 2, each slot succeeds with 35%, giving 0.7 sockets on
        // average.
        int max = Math.min(AlnoTroConfig.SERVER.maxSockets.get(), rarity.ordinal());
        if (max <= 0) {
            return 0;
        }
        int sockets = 0;
        for (int i = 0; i < max; i++) {
            if (random.m_188501_() < 0.35F) {
                sockets++;
            }
        }
        return sockets;
    }

    public static List<AffixInstance> roll(ItemStack stack, RandomSource random, int itemLevel, ItemRarity rarity) {
        List<AffixInstance> result = new ArrayList<>();
        List<Affix> prefixes = candidates(stack, itemLevel, false);
        List<Affix> suffixes = candidates(stack, itemLevel, true);

        // Prefixes are drawn before suffixes, so the list holds prefixes first. Both use the same
        // random source, so swapping the order changes the results.
        rollInto(result, prefixes, random, itemLevel, rarity.maxPrefixes());
        rollInto(result, suffixes, random, itemLevel, rarity.maxSuffixes());
        return result;
    }

    /**
     * Rerolls the numeric values of existing affixes.
     */
    public static List<AffixInstance> rerollValues(List<AffixInstance> existing, RandomSource random, int itemLevel) {
        List<AffixInstance> result = new ArrayList<>();
        for (AffixInstance instance : existing) {
            Affix definition = AffixRegistry.all().get(instance.id());
            // An id no longer in the registry keeps its old instance. Otherwise a fresh roll takes
            // its tier, attribute and operation from the current definition, and the list order
            // stays the same.
            if (definition == null) {
                result.add(instance);
                continue;
            }
            result.add(AffixInstance.roll(definition, random, itemLevel));
        }
        return result;
    }

    private static void rollInto(List<AffixInstance> sink, List<Affix> pool, RandomSource random,
                                 int itemLevel, int count) {
        // Working on a copy leaves the candidate list intact. Removing each pick stops an affix
        // from appearing twice on one side, and the loop ends early if the pool runs out.
        List<Affix> available = new ArrayList<>(pool);
        for (int i = 0; i < count && !available.isEmpty(); i++) {
            Affix chosen = weightedPick(available, random);
            if (chosen == null) {
                // A null means every remaining affix has zero weight, so no more affixes are drawn
                // on this side.
                return;
            }
            available.remove(chosen);
            sink.add(AffixInstance.roll(chosen, random, itemLevel));
        }
    }

    private static Affix weightedPick(List<Affix> pool, RandomSource random) {
        double total = 0;
        for (Affix affix : pool) {
            total += affix.weight();
        }
        if (total <= 0) {
            return null;
        }
        // With weights 100 and 50, the total is 150. A roll of 120 becomes 20 after the first
        // weight, still above zero, then -30, so the second affix is chosen. The last-element
        // return covers rounding at the top end.
        double roll = random.m_188500_() * total;
        for (Affix affix : pool) {
            roll -= affix.weight();
            if (roll <= 0) {
                return affix;
            }
        }
        return pool.get(pool.size() - 1);
    }

    private static List<Affix> candidates(ItemStack stack, int itemLevel, boolean suffix) {
        List<Affix> result = new ArrayList<>();
        for (Affix affix : AffixRegistry.all().values()) {
            // An affix must be on the requested side, need no more than this item level and match
            // the stack's tags.
            if (affix.suffix() != suffix || affix.minItemLevel() > itemLevel || !matches(affix, stack)) {
                continue;
            }
            result.add(affix);
        }
        return result;
    }

    public static boolean matches(Affix affix, ItemStack stack) {
        if (affix.anyItem()) {
            return true;
        }
        for (ResourceLocation tagId : affix.itemTags()) {
            // Each listed id is wrapped as a tag key, and the first tag the stack belongs to is
            // enough.
            if (stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, tagId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Convenience: item level from a mob's level, with a little variance so
     * identical mobs don't all drop identical-level gear.
     */
    public static int itemLevelForMob(int mobLevel, RandomSource random) {
        // The variance is an integer from -2 to +2. The result is clamped to 1–100, so mob level 1
        // with -2 gives 1 and mob level 100 with +2 gives 100.
        int variance = random.m_188503_(5) - 2;
        return Math.max(1, Math.min(100, mobLevel + variance));
    }
}
