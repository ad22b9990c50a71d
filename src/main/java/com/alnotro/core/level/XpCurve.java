package com.alnotro.core.level;

import com.alnotro.config.AlnoTroConfig;

/**
 * Formulas for the progression curve, driven by the server config.
 */
public final class XpCurve
{
    private XpCurve()
    {
    }

    /**
     * XP required to advance from {@code level} to {@code level + 1}.
     */
    public static long xpForLevel(int level)
    {
        if (level < 1)
        {
            return 0L;
        }
        double base = AlnoTroConfig.SERVER.xpBase.get();
        double exponent = AlnoTroConfig.SERVER.xpExponent.get();
        double linear = AlnoTroConfig.SERVER.xpLinear.get();
        // The floor of 1 means every level costs something, so the loop in addXp always consumes
        // XP.
        return Math.max(1L, Math.round(base * Math.pow(level, exponent) + linear * level));
    }

    /** Cumulative XP to *reach* {@code level} from level 1. */
    public static long totalXpForLevel(int level)
    {
        long total = 0L;
        // Level 1 or below gives 0. Cost grows linearly with the level, since each step is
        // computed afresh.
        for (int i = 1; i < level; i++)
        {
            total += xpForLevel(i);
        }
        return total;
    }

    public static int maxLevel()
    {
        return AlnoTroConfig.SERVER.maxLevel.get();
    }

    /**
     * Multiplier applied when a reward is scaled by level difference.
     * A source above the player's level gives a bonus approaching the
     * configured maximum; a source below falls off towards a floor of 0.02.
     *
     * @param playerLevel The killer's level.
     * @param sourceLevel The killed mob/boss level.
     * @return Factor between 0.02 and the configured maximum bonus.
     */
    public static double levelDifferenceModifier(int playerLevel, int sourceLevel)
    {
        int diff = sourceLevel - playerLevel;
        if (diff >= 0)
        {
            double maxBonus = AlnoTroConfig.SERVER.levelDiffMaxBonus.get();
            // Zero difference gives 1.0. Example: with a max bonus of 2 and a source 6 levels
            // higher, 1 + (1 - e^-1) ≈ 1.63.
            return 1.0 + (maxBonus - 1.0) * (1.0 - Math.exp(-diff / 6.0));
        }
        int falloff = AlnoTroConfig.SERVER.levelDiffFalloff.get();
        // Example: with falloff 10, 5 levels below gives t = 0.5 and a factor of 0.875. At 10 or
        // more levels below, the factor drops to the 0.02 floor.
        double t = Math.min(1.0, (double) -diff / falloff);
        double factor = 1.0 - (t * t * t);
        return Math.max(0.02, factor);
    }
}
