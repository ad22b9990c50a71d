/*
 * Pins the numbers that progression is built on: the XP cost of each level and the cumulative
 * totals, the level-difference XP multiplier, the death-penalty fraction and its streak, the three
 * death-penalty modes and the combat stat caps. Most checks call the static rule methods directly
 * with fixed inputs. The death-penalty test uses a logged-in player whose progress it edits, and
 * it puts the shared config back to PERCENT_XP in finally. The cap test changes an attribute on
 * the shared HOST.player and restores it afterwards.
 */
package com.alnotro.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.config.ServerConfig.DeathPenalty;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.core.level.XpCurve;
import com.alnotro.core.stat.CombatCaps;
import com.alnotro.registry.ModAttributes;
import java.util.function.ToDoubleFunction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.Host;

/** The rules progression rests on: the XP curve, the level-difference modifier, death penalties and combat caps. */
class ProgressionRulesTest
{
    private static final Host HOST = Host.boot();

    @Test
    void theXpCurveCostsEachLevelAndSumsThem() {
        // xpForLevel(n) is the cost of going from level n to n + 1, and totalXpForLevel(n) sums
        // the costs of levels 1 to n - 1; that is why level 1 totals 0 and level 4 totals the
        // costs of levels 1, 2 and 3.
        assertEquals(0L, XpCurve.xpForLevel(0));
        assertEquals(65L, XpCurve.xpForLevel(1));
        assertEquals(143L, XpCurve.xpForLevel(2));
        assertEquals(1392L, XpCurve.xpForLevel(10));
        assertEquals(0L, XpCurve.totalXpForLevel(1));
        assertEquals(65L + 143L + XpCurve.xpForLevel(3), XpCurve.totalXpForLevel(4));
        assertEquals(150, XpCurve.maxLevel());
    }

    @ParameterizedTest
    @CsvSource({"10, 10, 1.0", "10, 16, 1.9482", "10, 100, 2.5", "10, 4, 0.875", "10, 1, 0.5781", "20, 5, 0.02", "30, 1, 0.02"})
    void theLevelDifferenceModifierRewardsStrongerSourcesAndFallsOffForWeakerOnes(int player, int source, double factor) {
        assertEquals(factor, XpCurve.levelDifferenceModifier(player, source), 1e-4);
    }

    @Test
    void deathPenaltiesFollowTheConfiguredModeAndGrowWithTheStreak() {
        ServerPlayer player = HOST.logIn("Rules");
        PlayerProgress progress = ModCapabilities.progress(player);
        try {
            // The base fraction grows by 0.05 per streak step: a streak of 2 gives 0.20, a streak
            // of 9 would give 0.55 but is capped at 0.25, and a negative streak gives 0.
            assertEquals(0.10, LevelUpService.penaltyFraction(0.10, 0), 1e-9);
            assertEquals(0.20, LevelUpService.penaltyFraction(0.10, 2), 1e-9);
            assertEquals(0.25, LevelUpService.penaltyFraction(0.10, 9), 1e-9);
            assertEquals(0.0, LevelUpService.penaltyFraction(0.10, -1), 1e-9);
            // On fresh progress this returns -1; after level and XP are set, successive calls
            // return 0 and then 1.
            assertEquals(-1, LevelUpService.registerDeath(progress));

            progress.setLevel(12);
            progress.setXp(200);
            assertEquals(0, LevelUpService.registerDeath(progress));
            assertEquals(1, LevelUpService.registerDeath(progress));
            // A streak of 2 takes 20% of 200 XP, leaving 160; a streak of -1 takes nothing.
            LevelUpService.applyDeathPenalty(player, 2);
            assertEquals(160, progress.getXp());
            LevelUpService.applyDeathPenalty(player, -1);
            assertEquals(160, progress.getXp());

            AlnoTroConfig.SERVER.deathPenalty.set(DeathPenalty.LOSE_LEVEL);
            // LOSE_LEVEL drops one level and clears XP, but at level 1 the level stays at 1.
            LevelUpService.applyDeathPenalty(player, 0);
            assertEquals(11, progress.getLevel());
            assertEquals(0, progress.getXp());
            progress.setLevel(1);
            LevelUpService.applyDeathPenalty(player, 0);
            assertEquals(1, progress.getLevel());

            AlnoTroConfig.SERVER.deathPenalty.set(DeathPenalty.NONE);
            progress.setLevel(12);
            progress.setXp(200);
            LevelUpService.applyDeathPenalty(player, 3);
            assertEquals(12, progress.getLevel());
            assertEquals(200, progress.getXp());
        } finally {
            // The mode is stored in the shared config, so the default must be restored even if an
            // assertion fails.
            AlnoTroConfig.SERVER.deathPenalty.set(DeathPenalty.PERCENT_XP);
            HOST.server.m_6846_().remove(player);
        }
    }

    @ParameterizedTest
    @CsvSource({
        "crit_chance, 0.9, 0.5", "crit_chance, 0.2, 0.2",
        "crit_damage, 5.0, 2.0", "crit_damage, 1.0, 1.0",
        "dodge_chance, 0.8, 0.3",
        "resistance, 0.9, 0.6", "resistance, -0.5, -0.5",
        "cooldown_reduction, 0.5, 0.25",
        "life_steal, 0.5, 0.12", "life_steal, 0.05, 0.05"})
    void combatStatsAreHeldToTheirConfiguredCaps(String stat, double value, double capped) {
        ServerPlayer player = HOST.player;
        var attribute = switch (stat) {
            case "crit_chance" -> ModAttributes.CRIT_CHANCE.get();
            case "crit_damage" -> ModAttributes.CRIT_DAMAGE.get();
            case "dodge_chance" -> ModAttributes.DODGE_CHANCE.get();
            case "resistance" -> ModAttributes.RESISTANCE.get();
            case "cooldown_reduction" -> ModAttributes.COOLDOWN_REDUCTION.get();
            default -> ModAttributes.LIFE_STEAL.get();
        };
        ToDoubleFunction<Player> cap = switch (stat) {
            case "crit_chance" -> CombatCaps::critChance;
            case "crit_damage" -> CombatCaps::critDamage;
            case "dodge_chance" -> CombatCaps::dodge;
            case "resistance" -> CombatCaps::resistance;
            case "cooldown_reduction" -> CombatCaps::cooldownReduction;
            default -> CombatCaps::lifeSteal;
        };
        var instance = player.m_21051_(attribute);
        double base = instance.m_22115_();
        // extra is how far the attribute's total is above the value read into base, for example
        // from gear or level modifiers.
        double extra = player.m_21133_(attribute) - base;
        try {
            // Writing value minus extra makes the total equal the CSV value, so the cap function
            // sees exactly the raw value from the row.
            instance.m_22100_(value - extra);
            assertEquals(capped, cap.applyAsDouble(player), 1e-9);
        } finally {
            instance.m_22100_(base);
        }
    }
}
