/*
 * Defines seven equipment rarity tiers from COMMON to UNIQUE. Each tier carries a chat color, an
 * ARGB color, caps on prefix and suffix counts, a weight, a stat multiplier and a symbol string.
 * Declaration order is the tier order, and glows, next and byOrdinal all depend on it, so
 * inserting or reordering constants changes their results. Each name is lowercased once at
 * construction and serves both byName lookup and the display key.
 */
package com.alnotro.core.rarity;

import com.alnotro.AlnoTro;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Equipment rarity tiers, ordered from lowest to highest. */
public enum ItemRarity {

    /**
     * Columns are chat color, ARGB color, max prefixes, max suffixes, weight, stat multiplier and
     * symbol; weights fall from 1000 for COMMON to 1 for UNIQUE while multipliers rise from 1.00
     * to 1.75.
     */
    COMMON(     ChatFormatting.GRAY,         0xFFAAAAAA,   0, 0, 1000D, 1.00D, ""),
    UNCOMMON(   ChatFormatting.GREEN,        0xFF55FF55,   1, 0, 380D,  1.08D, "\u2022"),
    RARE(       ChatFormatting.BLUE,         0xFF5555FF,   1, 1, 150D,  1.18D, "\u25C6"),
    EPIC(       ChatFormatting.DARK_PURPLE,  0xFFAA00AA,   2, 1, 55D,   1.30D, "\u25C6\u25C6"),
    LEGENDARY(  ChatFormatting.GOLD,         0xFFFFAA00,   2, 2, 16D,   1.45D, "\u2605"),
    MYTHIC(     ChatFormatting.RED,          0xFFFF5555,   3, 2, 4D,    1.60D, "\u2605\u2605"),
    UNIQUE(     ChatFormatting.YELLOW,       0xFFFFFF55,   3, 3, 1D,    1.75D, "\u2605\u2605\u2605");

    /**
     * Caches values() once, since each values() call builds a new array; next and byOrdinal index
     * into this copy.
     */
    public static final ItemRarity[] VALUES = values();

    private final ChatFormatting color;
    private final int argb;
    private final int maxPrefixes;
    private final int maxSuffixes;
    private final double weight;
    private final double statMultiplier;
    private final String symbol;
    private final String serializedName;

    ItemRarity(ChatFormatting color, int argb, int maxPrefixes, int maxSuffixes,
               double weight, double statMultiplier, String symbol) {
        this.color = color;
        this.argb = argb;
        this.maxPrefixes = maxPrefixes;
        this.maxSuffixes = maxSuffixes;
        this.weight = weight;
        this.statMultiplier = statMultiplier;
        this.symbol = symbol;
        // Locale.ROOT keeps the lowercasing independent of the default locale, so LEGENDARY always
        // becomes legendary.
        this.serializedName = name().toLowerCase(Locale.ROOT);
    }

    public ChatFormatting color() {
        return color;
    }

    public int argb() {
        return argb;
    }

    public int maxPrefixes() {
        return maxPrefixes;
    }

    public int maxSuffixes() {
        return maxSuffixes;
    }

    public double weight() {
        return weight;
    }

    public double statMultiplier() {
        return statMultiplier;
    }

    public boolean glows() {
        // True for LEGENDARY, MYTHIC and UNIQUE, the last three tiers in declaration order.
        return ordinal() >= LEGENDARY.ordinal();
    }

    public String getSerializedName() {
        return serializedName;
    }

    public String symbol() {
        return symbol;
    }

    public MutableComponent displayName() {
        return Component.m_237115_(AlnoTro.key("rarity", serializedName)).m_130940_(color);
    }

    public MutableComponent decoratedName() {
        // Tiers without a symbol get the plain name; the others are wrapped as symbol, space,
        // name, space, symbol, each part styled with the tier color.
        if (symbol.isEmpty()) return displayName();
        return Component.m_237113_(symbol + " ").m_130940_(color)
                .m_7220_(displayName())
                .m_7220_(Component.m_237113_(" " + symbol).m_130940_(color));
    }

    public ItemRarity next() {
        // UNIQUE is the last tier, so it returns itself instead of indexing past the array end;
        // EPIC (ordinal 3) gives VALUES[4], LEGENDARY.
        return this == UNIQUE ? this : VALUES[ordinal() + 1];
    }

    public static ItemRarity byName(String name, ItemRarity fallback) {
        for (ItemRarity rarity : VALUES) {
            // Matching ignores case, so "Rare" and "RARE" both give RARE; a null or unknown name
            // falls through to fallback, which the caller may pass as null.
            if (rarity.serializedName.equalsIgnoreCase(name)) return rarity;
        }
        return fallback;
    }

    public static ItemRarity byOrdinal(int ordinal) {
        // Out-of-range indices, negatives included, give COMMON instead of throwing.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : COMMON;
    }
}
