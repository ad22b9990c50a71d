package com.alnotro.mob;

import static com.alnotro.mob.MobKit.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.config.ServerConfig.ScalingMode;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.core.soul.SoulService;
import com.alnotro.entity.MobScalingService;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The rules of issue 7: level rolls per mode and band, rarity weights, reward factors. */
class MobRulesTest
{
    private final MobKit kit = new MobKit();

    @AfterEach
    void reset() { kit.reset(); }

    /**
     * The player stands at (0.5, 64, 0.5); the mob joins at (x + 0.5, y, 0.5). Variance is 0 and only
     * COMMON rolls, so no rarity adds levels. spawnX moves world spawn (0 = at the player).
     */
    @ParameterizedTest(name = "{0} at x {1} y {2}, player {3}, band {4}, spawn zone {5}, world spawn x {6}: {7}-{8}")
    @CsvSource({
            // ZONES: inside the spawn zone (1-10) the player's band is clamped to the zone ...
            "ZONES,     3,   64, 30, true,  384, 0,     10, 10",
            // ... and with no player within 128 blocks the roll stays in the zone's lower third.
            "ZONES,     200, 64, 30, true,  384, 0,     1,  4",
            // Outside it the biome rule #forge:is_plains=5-20 holds, the same two ways.
            "ZONES,     3,   64, 30, true,  0,   0,     20, 20",
            "ZONES,     3,   64, 5,  true,  0,   0,     5,  14",
            "ZONES,     200, 64, 30, true,  0,   0,     5,  10",
            // DISTANCE: 1 + 0.6 per 100 blocks from spawn (996.5 -> 6.98), + 0.15 per block under y 48.
            "DISTANCE,  3,   64, 5,  false, 384, 1000,  7,  7",
            "DISTANCE,  3,   8,  5,  false, 384, 1000,  13, 13",
            // The band keeps a roll inside the window (1-15) and pulls one outside (20-40) to 25.4-32.6.
            "DISTANCE,  3,   64, 5,  true,  384, 1000,  7,  7",
            "DISTANCE,  3,   64, 30, true,  384, 1000,  25, 33",
            // PLAYER: the player's level.
            "PLAYER,    3,   64, 12, true,  384, 0,     12, 12",
            // MIXED: 1 + (6.98 + (21 - 1)) * 0.5 = 13.99.
            "MIXED,     3,   64, 21, true,  384, 1000,  14, 14",
    })
    void levelRollsFollowTheModeAndTheBand(ScalingMode mode, int x, int y, int playerLevel, boolean band, int spawnZone,
                                          int spawnX, int min, int max) {
        kit.onlyRarity(kit.cfg.weightCommon);
        kit.set(kit.cfg.mobScalingMode, mode);
        kit.set(kit.cfg.mobLevelVariance, 0);
        kit.set(kit.cfg.mobBandToPlayer, band);
        kit.set(kit.cfg.spawnZoneRadius, spawnZone);
        kit.host.level.setSharedSpawnPos(new BlockPos(spawnX, 64, 0));
        kit.progress.setLevel(playerLevel);
        for (int i = 0; i < 20; i++) {
            int level = data(kit.spawn(x, y, 0)).getLevel();
            assertTrue(level >= min && level <= max, "level " + level);
        }
    }

    /** A random source whose every double is the given one. */
    private static RandomSource fixed(double value) {
        return new RandomSource.Seeded(0) {
            @Override public double m_188500_() { return value; }
        };
    }

    @ParameterizedTest(name = "roll {0}, luck {1}, boss tiers {2}: {3}")
    @CsvSource({
            // Default weights: 1000, 220, 70, 18, 4, 1, 0.35, 0.06 (sum 1313.41).
            "0.0,     0.0, true,  COMMON",
            "0.761,   0.0, true,  COMMON",
            "0.762,   0.0, true,  UNCOMMON",
            "0.99985, 0.0, true,  MINIBOSS",
            "0.99999, 0.0, true,  BOSS",
            // Without boss tiers the sum is 1313, and the top of the roll is a champion.
            "0.99999, 0.0, false, CHAMPION",
            // Luck 1 weights tier i by (1 + i): 1000 of 1750.93 is common, so 0.6 is uncommon.
            "0.6,     1.0, true,  UNCOMMON",
    })
    void rarityRollsFollowTheWeights(double roll, double luck, boolean bossTiers, MobRarity expected) {
        assertEquals(expected, MobRarity.roll(fixed(roll), luck, bossTiers));
    }

    @Test
    void bossTiersWaitForThePlayersLevelAndAddLevels() {
        kit.onlyRarity(kit.cfg.weightBoss);
        kit.set(kit.cfg.mobScalingMode, ScalingMode.PLAYER);
        kit.set(kit.cfg.mobLevelVariance, 0);
        kit.progress.setLevel(24);
        // The only weight left is the boss's, and it is gated: nothing to roll against gives COMMON.
        assertEquals(MobRarity.COMMON, data(kit.spawn(3, 64, 0)).getRarity());
        kit.progress.setLevel(25);
        Mob boss = kit.spawn(3, 64, 0);
        assertEquals(MobRarity.BOSS, data(boss).getRarity());
        assertEquals(35, data(boss).getLevel());
        assertEquals(7, data(boss).getAffixes().size());
    }

    @ParameterizedTest(name = "base health {0}, {1}, designed boss {2}: toughness {3}")
    @CsvSource({
            "20,   COMMON,   false, 1.0",
            "10,   UNCOMMON, false, 1.0",
            "80,   RARE,     false, 2.0",
            "2000, LEGENDARY, false, 4.0",
            "2000, BOSS,     true,  1.0",
    })
    void rewardsScaleWithToughnessAndRarity(double baseHealth, MobRarity rarity, boolean designed, double toughness) {
        Mob mob = kit.spawn(4, 64, 0);
        mob.m_21051_(Attributes.f_22276_).m_22100_(baseHealth);
        data(mob).setLevel(10);
        data(mob).setRarity(rarity);
        if (designed) kit.set(kit.cfg.bossIds, List.of("minecraft:zombie"));
        assertEquals(toughness, MobScalingService.toughnessRewardFactor(mob), 1e-9);
        // Souls: hostile base 4, + 0.12 per mob level, times toughness and the rarity's xp multiplier.
        assertEquals(Math.round(4 * (1 + 10 * 0.12) * toughness * rarity.xpMultiplier()), SoulService.soulsFor(mob));
    }
}
