/*
 * Defines eight mob rarity tiers from COMMON to BOSS. Each tier carries chat and ARGB colors,
 * health, damage and XP multipliers, an affix count and an icon string. roll reads per-tier
 * weights from the server config on every call, scales each tier above COMMON by a luck bonus that
 * grows with the tier's index, and picks one tier by walking the cumulative weights. The threshold
 * predicates and byOrdinal also depend on declaration order, so inserting or reordering constants
 * shifts their results.
 */
package com.alnotro.core.rarity;

import com.alnotro.AlnoTro;
import com.alnotro.config.AlnoTroConfig;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;

/**
 * Mob rarity tiers, ordered from lowest to highest.
 */
public enum MobRarity {

    // name          chat,          argb,         hp,  dmg, xp,  affixes, icon
    COMMON(    ChatFormatting.GRAY,        0xFFAAAAAA,  1.0D, 1.0D, 1.0D, 0, "\u25CF"),
    UNCOMMON(  ChatFormatting.GREEN,       0xFF55FF55,  1.25D,1.1D, 1.4D, 0, "\u25C6"),
    RARE(      ChatFormatting.BLUE,        0xFF5555FF,  1.7D, 1.3D, 2.2D, 1, "\u2726"),
    EPIC(      ChatFormatting.DARK_PURPLE, 0xFFAA00AA,  3.0D, 1.6D, 3.5D, 2, "\u2727"),
    LEGENDARY( ChatFormatting.GOLD,        0xFFFFAA00,  5.0D, 2.0D, 6.0D, 3, "\u2605"),
    CHAMPION(  ChatFormatting.RED,         0xFFFF5555,  7.0D, 2.5D, 11.0D,4, "\u2620"),
    MINIBOSS(  ChatFormatting.LIGHT_PURPLE,0xFFDD55DD, 16.0D, 3.0D, 24.0D,5, "\u2694"),
    BOSS(      ChatFormatting.DARK_RED,    0xFFAA0000, 40.0D, 4.0D, 50.0D,7, "\u265B");

    /**
     * roll indexes this array in step with its weights array, so slot i of the weights must
     * describe VALUES[i].
     */
    public static final MobRarity[] VALUES = values();

    private final ChatFormatting color;
    private final int argb;
    private final double healthMultiplier;
    private final double damageMultiplier;
    private final double xpMultiplier;
    private final int affixCount;
    private final String icon;
    private final String serializedName;

    MobRarity(ChatFormatting color, int argb, double healthMultiplier, double damageMultiplier,
              double xpMultiplier, int affixCount, String icon) {
        this.color = color;
        this.argb = argb;
        this.healthMultiplier = healthMultiplier;
        this.damageMultiplier = damageMultiplier;
        this.xpMultiplier = xpMultiplier;
        this.affixCount = affixCount;
        this.icon = icon;
        // Locale.ROOT keeps the lowercased name the same under any default locale, so MINIBOSS
        // always becomes miniboss.
        this.serializedName = name().toLowerCase(Locale.ROOT);
    }

    public ChatFormatting color() {
        return color;
    }

    public int argb() {
        return argb;
    }

    public double healthMultiplier() {
        return healthMultiplier;
    }

    public double damageMultiplier() {
        return damageMultiplier;
    }

    public double xpMultiplier() {
        return xpMultiplier;
    }

    public int affixCount() {
        return affixCount;
    }

    public String icon() {
        return icon;
    }

    public String getSerializedName() {
        return serializedName;
    }

    public boolean isElite() {
        // RARE and above, so six of the eight tiers count as elite: RARE, EPIC, LEGENDARY,
        // CHAMPION, MINIBOSS and BOSS.
        return ordinal() >= RARE.ordinal();
    }

    public boolean hasBossBar() {
        // True for CHAMPION, MINIBOSS and BOSS.
        return ordinal() >= CHAMPION.ordinal();
    }

    public boolean isBossTier() {
        // Only MINIBOSS and BOSS qualify; these are also the two tiers with nonzero bonusLevels
        // and the two whose weights roll can zero out.
        return ordinal() >= MINIBOSS.ordinal();
    }

    /** Extra levels granted to the boss-tier rarities. */
    public int bonusLevels() {
        return switch (this) {
            case MINIBOSS -> 4;
            case BOSS -> 10;
            default -> 0;
        };
    }

    public MutableComponent displayName() {
        // The translation key is built under "mob_rarity" and is kept separate from the item
        // tiers' "rarity" keys, because both enums share names such as common and rare.
        return Component.m_237115_(AlnoTro.key("mob_rarity", serializedName)).m_130940_(color);
    }

    public static MobRarity byOrdinal(int ordinal) {
        // Out-of-range indices, negatives included, give COMMON instead of throwing.
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : COMMON;
    }

    /**
     * Rolls a rarity from the configured weights. {@code luckBonus} boosts every tier above
     * common, scaled by the tier's position.
     */
    public static MobRarity roll(RandomSource random, double luckBonus) {
        // Boss tiers keep their configured weights in this overload.
        return roll(random, luckBonus, true);
    }

    public static MobRarity roll(RandomSource random, double luckBonus, boolean bossTiersAllowed) {
        // Slot order matches VALUES; with bossTiersAllowed false the last two slots are 0, so
        // MINIBOSS and BOSS add nothing to the total at any luck.
        double[] weights = {
                AlnoTroConfig.SERVER.weightCommon.get(),
                AlnoTroConfig.SERVER.weightUncommon.get(),
                AlnoTroConfig.SERVER.weightRare.get(),
                AlnoTroConfig.SERVER.weightEpic.get(),
                AlnoTroConfig.SERVER.weightLegendary.get(),
                AlnoTroConfig.SERVER.weightChampion.get(),
                bossTiersAllowed ? AlnoTroConfig.SERVER.weightMiniboss.get() : 0.0D,
                bossTiersAllowed ? AlnoTroConfig.SERVER.weightBoss.get() : 0.0D
        };

        double total = 0.0D;
        for (int i = 0; i < weights.length; i++) {
            // Tier i is scaled by 1 + luckBonus * i while COMMON stays at 1; with luckBonus 0.1,
            // RARE (i = 2) is multiplied by 1.2 and BOSS (i = 7) by 1.7, so luck favors higher
            // tiers more strongly.
            weights[i] *= i == 0 ? 1.0D : (1.0D + luckBonus * i);
            total += weights[i];
        }

        // Covers the case where every weight is zero, which leaves the draw below with no range to
        // land in.
        if (total <= 0.0D) return COMMON;

        // The draw is scaled by total, and the loop subtracts each weight in turn until the
        // remainder reaches zero or below; with weights 10, 5, 1 (total 16) a draw of 12 leaves 2,
        // then -3, and returns VALUES[1].
        double roll = random.m_188500_() * total;
        for (int i = 0; i < weights.length; i++) {
            roll -= weights[i];
            if (roll <= 0.0D) return VALUES[i];
        }
        // Fallback for a remainder that stays positive after every weight is subtracted, for
        // instance through floating-point rounding.
        return COMMON;
    }
}
