/*
 * Declares the server-side settings for character levelling, experience and soul rewards, death
 * penalties, stat values, combat caps, mob levels and rarities, boss ranks, level zones and item
 * upgrades. The package-private constructor takes a ForgeConfigSpec.Builder and makes one pass
 * through it. Each define call is placed between push and pop calls that become nested TOML
 * sections, and the handle it returns is stored in a final field. Every handle exposes its loaded
 * value through get(), so these fields are the state shared by every system that reads a setting.
 * Section nesting depends only on call order. The mobs section stays open across designed_bosses,
 * zones, scaling_curve, level_band and rarity_weights, and closes at the second of the two pops
 * after the rarity weights.
 */
package com.alnotro.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server-side configuration.
 */
public final class ServerConfig {

    /**
     * Stored by constant name under death.deathPenalty, with PERCENT_XP as the default. A value
     * that names no constant fails the enum check. The share lost under PERCENT_XP comes from
     * deathPenaltyPercent and the repeat-death settings.
     */
    public enum DeathPenalty { NONE, PERCENT_XP, LOSE_LEVEL }
    /**
     * Chosen by mobs.scalingMode, with ZONES as the default. levelPerHundredBlocks and
     * levelPerDepth say they apply only to DISTANCE and MIXED, and the zones section describes
     * ZONES, so which mob settings matter depends on this choice.
     */
    public enum ScalingMode { DISTANCE, PLAYER, MIXED, ZONES }

    // --- Modules -------------------------------------------------------------------------
    public final ForgeConfigSpec.BooleanValue enableLevels;
    /**
     * Each module switch is a plain boolean in the features section, and every one defaults to
     * true, so a freshly generated file enables every subsystem.
     */
    public final ForgeConfigSpec.BooleanValue enableSkills;
    public final ForgeConfigSpec.BooleanValue enableAccessories;
    public final ForgeConfigSpec.BooleanValue enableMobLevels;
    public final ForgeConfigSpec.BooleanValue enableItemAffixes;
    public final ForgeConfigSpec.BooleanValue enableUpgrades;
    public final ForgeConfigSpec.BooleanValue enableItemExperience;

    // --- Leveling curve ------------------------------------------------------------------
    public final ForgeConfigSpec.IntValue maxLevel;
    /**
     * With xpExponent and xpLinear, this feeds the levelling curve base * n^exponent + linear * n.
     * At the defaults of 5, 2.2 and 60, level 10 needs about 5 * 158.5 + 600 ≈ 1392 xp. The
     * exponent's lower bound of 1.0 keeps the curve from flattening below linear growth.
     */
    public final ForgeConfigSpec.DoubleValue xpBase;
    public final ForgeConfigSpec.DoubleValue xpExponent;
    public final ForgeConfigSpec.DoubleValue xpLinear;
    /**
     * Point budgets are tied to maxLevel. At 150, the section comments count 149 stat points and
     * 298 skill points, so changing either per-level value or maxLevel changes every build's
     * total. Raising respecGeneration is the lever that refunds points already spent.
     */
    public final ForgeConfigSpec.IntValue statPointsPerLevel;
    public final ForgeConfigSpec.IntValue skillPointsPerLevel;
    /** One-shot reset stamp: raising it refunds every player's skills and attributes on next login. */
    public final ForgeConfigSpec.IntValue respecGeneration;

    // --- Skill tree ----------------------------------------------------------------------
    /** How many keystones a character may hold at once. */
    public final ForgeConfigSpec.IntValue maxKeystones;
    /** Respecs a fresh character gets at zero cost. */
    public final ForgeConfigSpec.IntValue freeRespecs;
    /** Cost of a paid respec, in souls per character level. */
    public final ForgeConfigSpec.IntValue respecSoulsPerLevel;
    /** Ceiling on the price of a respec, in souls. */
    public final ForgeConfigSpec.IntValue respecSoulsCap;

    // --- Experience sources --------------------------------------------------------------
    public final ForgeConfigSpec.DoubleValue xpMobKillMultiplier;
    /**
     * Declared after xpMobKillMultiplier but defined before it in the constructor. Field order has
     * no effect; only the order of define calls within a section matters.
     */
    public final ForgeConfigSpec.DoubleValue xpMobKillBase;
    public final ForgeConfigSpec.DoubleValue xpOreMultiplier;
    public final ForgeConfigSpec.DoubleValue xpCraftMultiplier;
    /**
     * Unlike the other xp values, this one is an integer. It is one of the flat rewards that
     * xpFlatSourceLevelScale grows: at level 10 with 0.22, the 120 becomes 120 * (1 + 10 * 0.22) =
     * 384.
     */
    public final ForgeConfigSpec.IntValue xpBiomeDiscovery;
    /** Level difference beyond which a lower level kill yields almost nothing. */
    public final ForgeConfigSpec.IntValue levelDiffFalloff;
    /** Bonus multiplier when the mob out-levels the player. */
    public final ForgeConfigSpec.DoubleValue levelDiffMaxBonus;
    /** Vanilla experience orbs are converted to AlnoTro xp at this rate. */
    public final ForgeConfigSpec.DoubleValue vanillaOrbMultiplier;
    /** Mods whose direct experience grants still count, by class name prefix. */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> xpDirectGrantCallers;
    /** Scales flat ore, crafting and biome rewards with the character level. */
    public final ForgeConfigSpec.DoubleValue xpFlatSourceLevelScale;
    /** Exponent of the base-health multiplier applied to kill rewards. */
    public final ForgeConfigSpec.DoubleValue rewardToughnessExponent;
    /** Upper bound on that bonus. */
    public final ForgeConfigSpec.DoubleValue rewardToughnessCap;

    // --- Souls ---------------------------------------------------------------------------
    /** Souls charged per vanilla level of enchanting cost. */
    public final ForgeConfigSpec.IntValue soulsPerEnchantLevel;
    /** Base soul yield of an ordinary passive mob. */
    public final ForgeConfigSpec.DoubleValue soulsPassiveKill;
    /** Base soul yield of an ordinary hostile mob. */
    public final ForgeConfigSpec.DoubleValue soulsHostileKill;
    /** Soul yield of the ender dragon and the wither, before level scaling. */
    public final ForgeConfigSpec.DoubleValue soulsBossKill;
    /** Multiplier added per level of the mob. */
    public final ForgeConfigSpec.DoubleValue soulsPerMobLevel;
    /** Whether rarity multiplies soul yield as it does xp. */
    public final ForgeConfigSpec.BooleanValue soulsScaleWithRarity;
    /** Share of the soul purse lost on a first death. */
    public final ForgeConfigSpec.DoubleValue soulsLostOnDeath;

    // --- Death & resources ---------------------------------------------------------------
    public final ForgeConfigSpec.EnumValue<DeathPenalty> deathPenalty;
    /**
     * This is the share lost on a first death. Each repeat inside deathPenaltyRepeatWindow adds
     * deathPenaltyRepeatStep, capped at deathPenaltyMaxPercent. At the defaults the sequence runs
     * 0.10, 0.15, 0.20, 0.25, and then stays at 0.25.
     */
    public final ForgeConfigSpec.DoubleValue deathPenaltyPercent;
    public final ForgeConfigSpec.BooleanValue keepAccessoriesOnDeath;
    /** Characters below this level lose no xp to death. */
    public final ForgeConfigSpec.IntValue deathPenaltyMinLevel;
    /** Seconds within which a repeat death escalates the penalty. */
    public final ForgeConfigSpec.IntValue deathPenaltyRepeatWindow;
    /** Extra share added per repeat death. */
    public final ForgeConfigSpec.DoubleValue deathPenaltyRepeatStep;
    /** Hard ceiling on the share lost in a single death. */
    public final ForgeConfigSpec.DoubleValue deathPenaltyMaxPercent;
    public final ForgeConfigSpec.DoubleValue manaRegenPerSecond;
    public final ForgeConfigSpec.DoubleValue staminaRegenPerSecond;

    // --- Mending -------------------------------------------------------------------------
    public final ForgeConfigSpec.BooleanValue mendingUsesSouls;
    /** How much durability one soul repairs. */
    public final ForgeConfigSpec.IntValue mendingDurabilityPerSoul;
    /** Ceiling on souls drained per second, so a full set cannot empty the purse. */
    public final ForgeConfigSpec.IntValue mendingSoulsPerSecond;

    // --- Stat scaling --------------------------------------------------------------------
    public final ForgeConfigSpec.DoubleValue strengthDamagePerPoint;
    public final ForgeConfigSpec.DoubleValue strengthCarryPerPoint;
    /** Items a character may carry before Overload begins, before Strength and gear add on. */
    public final ForgeConfigSpec.IntValue overloadBaseItems;
    /**
     * Per-point combat values are fractions. From Dexterity alone, 100 points at 0.0025 give 0.25
     * crit chance, still under the 0.50 critChanceCap. Dodge at 0.001 per point would need 300
     * points to reach dodgeCap's 0.30.
     */
    public final ForgeConfigSpec.DoubleValue dexterityCritPerPoint;
    public final ForgeConfigSpec.DoubleValue dexterityAttackSpeedPerPoint;
    public final ForgeConfigSpec.DoubleValue dexterityDodgePerPoint;
    public final ForgeConfigSpec.DoubleValue intelligenceMagicPerPoint;
    public final ForgeConfigSpec.DoubleValue intelligenceManaPerPoint;
    public final ForgeConfigSpec.DoubleValue vitalityHealthPerPoint;
    public final ForgeConfigSpec.DoubleValue vitalityRegenPerPoint;
    public final ForgeConfigSpec.DoubleValue enduranceArmorPerPoint;
    public final ForgeConfigSpec.DoubleValue enduranceStaminaPerPoint;
    /**
     * Luck works in whole steps. With 20 points per step and 0.01 per step, 50 Luck is two steps,
     * for +2%. 100 Luck reaches the 0.05 cap, and any Luck past that adds no further drop quality.
     */
    public final ForgeConfigSpec.IntValue luckStepPoints;
    public final ForgeConfigSpec.DoubleValue luckStepDropQuality;
    public final ForgeConfigSpec.DoubleValue luckDropQualityCap;

    // --- Combat caps ---------------------------------------------------------------------
    /** Шанс крита, потолок. */
    public final ForgeConfigSpec.DoubleValue critChanceCap;
    /** Множитель крита. Базово ×1.5, билдом — не больше этого. */
    public final ForgeConfigSpec.DoubleValue critDamageCap;
    /** Шанс увернуться полностью. */
    public final ForgeConfigSpec.DoubleValue dodgeCap;
    /** Сопротивление урону, как доля. */
    public final ForgeConfigSpec.DoubleValue resistanceCap;
    /** Снижение КД абилок. */
    public final ForgeConfigSpec.DoubleValue cooldownReductionCap;
    /** Лайфстил: доля урона, возвращённая хилом. */
    public final ForgeConfigSpec.DoubleValue lifeStealCap;
    /** Скорость атаки, как множитель (0.6 = +60%). */
    public final ForgeConfigSpec.DoubleValue attackSpeedBonusCap;
    /** Сумма условных бонусов урона за один удар. */
    public final ForgeConfigSpec.DoubleValue conditionalDamageBonusCap;

    // --- Mobs ----------------------------------------------------------------------------
    public final ForgeConfigSpec.EnumValue<ScalingMode> mobScalingMode;
    /** Entities that never receive a level, a rarity or affixes. Bosses live below. */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> mobScalingExcluded;

    // --- Designed bosses -----------------------------------------------------------------
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> bossNamespaces;
    /**
     * An exact-id list, alongside the namespace-and-health test formed by bossNamespaces and
     * bossHealthThreshold. The namespace test lets a mod's new boss work without a config edit,
     * while this list covers bosses from any other mod by name.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> bossIds;
    public final ForgeConfigSpec.BooleanValue bossChampionEnabled;
    public final ForgeConfigSpec.DoubleValue bossHealthThreshold;
    /**
     * Rank scales with the level of the nearest player at spawn. With a ceiling of 10 and a
     * character maxLevel of 150, one rank spans roughly 15 character levels.
     */
    public final ForgeConfigSpec.IntValue bossChampionMaxRank;
    /**
     * A fraction of base health added per rank. Read that way, a 500 HP boss at rank 10 reaches
     * 500 * (1 + 40) = 20500, under the 30000 bossChampionHealthCeiling. A 1000 HP boss would
     * reach 41000 and be held at the ceiling.
     */
    public final ForgeConfigSpec.DoubleValue bossChampionHealthPerRank;
    public final ForgeConfigSpec.DoubleValue bossChampionDamagePerRank;
    public final ForgeConfigSpec.DoubleValue bossChampionArmourPerRank;
    public final ForgeConfigSpec.DoubleValue bossChampionKnockbackPerRank;
    public final ForgeConfigSpec.DoubleValue bossChampionHealthCeiling;
    public final ForgeConfigSpec.DoubleValue bossChampionDamageCeiling;
    public final ForgeConfigSpec.IntValue bossChampionAffixes;
    /**
     * These keys resolve as mobs.baseLevel and mobs.maxLevel. They are defined after
     * designed_bosses is popped but while mobs is still open. mobs.maxLevel does not collide with
     * levelling.maxLevel, because each key is qualified by its section path.
     */
    public final ForgeConfigSpec.IntValue mobBaseLevel;
    public final ForgeConfigSpec.IntValue mobMaxLevel;
    /**
     * In DISTANCE and MIXED, 0.6 levels per hundred blocks adds 6 levels at 1000 blocks out.
     * levelPerDepth adds 0.15 per block below y=48, so y=-16 adds 64 * 0.15 = 9.6. The Nether and
     * End multipliers are bounded below by 0.1, so they can never zero a level.
     */
    public final ForgeConfigSpec.DoubleValue mobLevelPerHundredBlocks;
    public final ForgeConfigSpec.DoubleValue mobLevelPerDepth;
    public final ForgeConfigSpec.DoubleValue mobNetherMultiplier;
    public final ForgeConfigSpec.DoubleValue mobEndMultiplier;
    public final ForgeConfigSpec.IntValue mobLevelVariance;

    // --- Zones ---------------------------------------------------------------------------
    public final ForgeConfigSpec.IntValue spawnZoneRadius;
    /**
     * The spawn zone and the fallback zone are single "min-max" strings. define with a String
     * default checks only that the stored value is a string, not that it parses as a range.
     */
    public final ForgeConfigSpec.ConfigValue<String> spawnZone;
    /**
     * Entries are tried in order and the first match wins. A specific biome id must therefore sit
     * above any broad tag that also contains it; for example, deep_dark precedes the generic cave
     * and overworld tags.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> levelZones;
    public final ForgeConfigSpec.ConfigValue<String> fallbackZone;

    // --- Scaling curve -------------------------------------------------------------------
    public final ForgeConfigSpec.DoubleValue mobHealthPerLevel;
    /**
     * With health factor = 1 + 0.0448 * (level - 1)^1.271, level 1 gives exactly 1. Level 50 gives
     * about 7.3 and level 150 about 26.9, so a 20 HP mob grows to roughly 538 HP at the top level.
     */
    public final ForgeConfigSpec.DoubleValue mobHealthExponent;
    public final ForgeConfigSpec.DoubleValue mobDamagePerLevel;
    public final ForgeConfigSpec.DoubleValue mobDamageExponent;
    /** Hard caps on a scaled mob's health and damage, in half-hearts. */
    public final ForgeConfigSpec.DoubleValue mobHealthCeiling;
    public final ForgeConfigSpec.DoubleValue mobDamageCeiling;
    /** Base health that level and rarity scale in full; the rest grows at excessShare. */
    public final ForgeConfigSpec.DoubleValue mobHealthSoftBase;
    /** Share of the scaling bonus given to health above the soft base. */
    public final ForgeConfigSpec.DoubleValue mobHealthExcessShare;
    /** Soft base for damage, as for health. */
    public final ForgeConfigSpec.DoubleValue mobDamageSoftBase;
    /**
     * Following the soft-base rule in the scaling_curve comment, a 200 HP mob at factor 2 gets 40
     * * 2 + 160 * (1 + 0.25 * 1) = 280 rather than 400. An excess share of 0 leaves the excess
     * unscaled, and 1 scales the whole base as if there were no soft base.
     */
    public final ForgeConfigSpec.DoubleValue mobDamageExcessShare;

    // --- Level band ----------------------------------------------------------------------
    /** Clamp rolled mob levels into a window around the nearest player. */
    public final ForgeConfigSpec.BooleanValue mobBandToPlayer;
    /** Levels the band may sit below and above the player. */
    public final ForgeConfigSpec.IntValue mobBandBelow;
    /**
     * With the defaults of 10 below and 10 above, a level-60 player gives a 50 to 70 window. In
     * ZONES this window is then held inside the zone's range, so in a 70-100 zone such a player
     * meets level 70 and up.
     */
    public final ForgeConfigSpec.IntValue mobBandAbove;
    /** How far to look for a player when deciding the band. */
    public final ForgeConfigSpec.DoubleValue mobBandRadius;
    /** Where inside the band a mob tends to land. 0.5 centres it; lower keeps most spawns
     *  under the player's level. */
    public final ForgeConfigSpec.DoubleValue mobBandHighTierBias;

    // --- Relative weights (not percentages): вероятность = w_rarity / Σw. ---
    public final ForgeConfigSpec.DoubleValue weightCommon;
    /**
     * Only ratios matter. The defaults sum to 1313.41, so common is about 76.1%, uncommon about
     * 16.8% and rare about 5.3%. Scaling every weight by the same number changes nothing, and a
     * weight of 0 removes that rarity.
     */
    public final ForgeConfigSpec.DoubleValue weightUncommon;
    public final ForgeConfigSpec.DoubleValue weightRare;
    public final ForgeConfigSpec.DoubleValue weightEpic;
    public final ForgeConfigSpec.DoubleValue weightLegendary;
    public final ForgeConfigSpec.DoubleValue weightChampion;
    public final ForgeConfigSpec.DoubleValue weightMiniboss;
    public final ForgeConfigSpec.DoubleValue weightBoss;
    /** Bosses and minibosses hold off until the player is strong enough for them to be a fight. */
    public final ForgeConfigSpec.IntValue bossMinPlayerLevel;
    public final ForgeConfigSpec.BooleanValue announceBosses;

    // --- Items ---------------------------------------------------------------------------
    public final ForgeConfigSpec.BooleanValue enforceRequiredLevel;
    /** Multiplier applied to item bonuses while under-levelled (0 = fully disabled). */
    public final ForgeConfigSpec.DoubleValue requiredLevelPenalty;
    public final ForgeConfigSpec.DoubleValue craftRarityChance;
    public final ForgeConfigSpec.DoubleValue dropRarityChance;
    public final ForgeConfigSpec.IntValue maxEnhancement;
    /**
     * Success chance falls by enhanceChanceFalloff per existing level. Enhancing from +5 at the
     * defaults gives 0.95 - 5 * 0.04 = 0.75, and from +14 gives 0.39 before the extra endgame loss
     * that starts at enhanceEndgameFrom.
     */
    public final ForgeConfigSpec.DoubleValue enhanceBaseChance;
    /** Chance loss per existing enhancement level. */
    public final ForgeConfigSpec.DoubleValue enhanceChanceFalloff;
    /** Порог, с которого начинается эндгейм-обрыв шанса. */
    public final ForgeConfigSpec.IntValue enhanceEndgameFrom;
    /** Доп. потеря шанса за каждый уровень сверх порога. */
    public final ForgeConfigSpec.DoubleValue enhanceEndgameFalloff;
    /** Per-level bonus to the item's base stats on success. */
    public final ForgeConfigSpec.DoubleValue enhanceStatPerLevel;
    /**
     * Bounded to 0 through 9 by the range check below. 0 leaves no socket slots at all.
     */
    public final ForgeConfigSpec.IntValue maxSockets;
    public final ForgeConfigSpec.DoubleValue exaltChance;

    // --- Enhancement by gear kind --------------------------------------------------------
    /** Bonus mining speed per enhancement level, as a fraction of the tool's own speed. */
    public final ForgeConfigSpec.DoubleValue enhanceDigSpeedPerLevel;
    /** Bonus attack speed per enhancement level, for melee weapons. */
    public final ForgeConfigSpec.DoubleValue enhanceAttackSpeedPerLevel;
    /** Bonus projectile damage per enhancement level, for bows, crossbows and tridents. */
    public final ForgeConfigSpec.DoubleValue enhanceProjectilePerLevel;
    /** Bonus knockback resistance per enhancement level, for armour. */
    public final ForgeConfigSpec.DoubleValue enhanceKnockbackResistPerLevel;
    /** Bonus block reach per enhancement level, for tools. */
    public final ForgeConfigSpec.DoubleValue enhanceReachPerLevel;

    /** Re-tier another mod's tools, as item=tier pairs. See ToolTierEvents. */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> toolTierOverrides;

    /**
     * The constructor is package-private, so only code in com.alnotro.config can build this.
     * Every final field must be assigned exactly once here. A new setting therefore needs both a
     * field and a define call, placed between the push and pop of the section it belongs to.
     */
    ServerConfig(ForgeConfigSpec.Builder b) {
        // Opens the features section. Every define until the matching pop gets a features. prefix
        // in the file.
        b.comment("Master switches for each subsystem.").push("features");
        enableLevels = b.define("enableLevels", true);
        enableSkills = b.define("enableSkills", true);
        enableAccessories = b.define("enableAccessories", true);
        enableMobLevels = b.define("enableMobLevels", true);
        enableItemAffixes = b.define("enableItemAffixes", true);
        enableUpgrades = b.define("enableUpgrades", true);
        enableItemExperience = b.comment("Items gain their own experience from use and slowly raise their item level.")
                .define("enableItemExperience", true);
        b.pop();

        // The formula in this section's comment is what xpBase, xpExponent and xpLinear mean.
        // Changing any of them changes the xp needed for every level at once.
        b.comment("Character levelling. xpForLevel(n) = base * n^exponent + linear * n").push("levelling");
        // The range allows up to 1000. Raising this past 150 also raises the stat and skill point
        // totals that the comments below assume, and both the fallback zone and mobMaxLevel
        // default to the same 150 top level.
        maxLevel = b.defineInRange("maxLevel", 150, 1, 1000);
        xpBase = b.defineInRange("xpBase", 5.0, 0.1, 100000.0);
        xpExponent = b.defineInRange("xpExponent", 2.2, 1.0, 5.0);
        xpLinear = b.defineInRange("xpLinear", 60.0, 0.0, 100000.0);
        statPointsPerLevel = b.comment(
                "Одно очко за уровень: 149 очков к капу. Каждое очко ощутимо, но сотня очков в",
                "одну характеристику больше не удваивает урон персонажа сама по себе.")
                .defineInRange("statPointsPerLevel", 1, 0, 100);
        skillPointsPerLevel = b.comment(
                "Два очка за уровень — 298 к капу. Дерево стоит около 700 очков, так что открыть",
                "его целиком нельзя: билд — это выбор, а не порядок покупки.")
                .defineInRange("skillPointsPerLevel", 2, 0, 100);
        // The default is 2. Only a raise triggers the refund the comment describes. The range
        // starts at 0, and large values are allowed, so each raise stays representable.
        respecGeneration = b.comment(
                "A one-shot reset stamp. Raise this by one and every player, on their next",
                "login, has their skills and attributes refunded and their point totals",
                "re-derived from their level — their level, xp and items are untouched.",
                "Needed whenever the tree is reshaped: points spent on nodes that no longer",
                "exist would otherwise be silently gone. 2 = дерево на 150 уровней.")
                .defineInRange("respecGeneration", 2, 0, 1_000_000);
        b.pop();

        // The skill_tree section holds tree limits and respec pricing. It is closed before
        // xp_sources opens, so those keys never mix.
        b.comment("Дерево навыков: стоимость, ограничения, сброс.").push("skill_tree");
        maxKeystones = b.comment(
                "Сколько краеугольных камней персонаж может держать одновременно. Два позволяют",
                "чистый или гибридный билд, но не собрать все бонусы разом.")
                .defineInRange("maxKeystones", 2, 0, 15);
        freeRespecs = b.comment(
                "Сколько сбросов у персонажа бесплатно. Дальше — Свиток забвения или души.")
                .defineInRange("freeRespecs", 1, 0, 100);
        // Price grows with character level up to respecSoulsCap. Level 100 pays 2000 souls, and
        // level 150 pays 3000, exactly the default cap. Lowering the cap therefore cuts prices for
        // top characters first. A value of 0 leaves the scroll as the only paid respec.
        respecSoulsPerLevel = b.comment(
                "Цена платного сброса в душах за уровень персонажа. 0 — только свитком.")
                .defineInRange("respecSoulsPerLevel", 20, 0, 100000);
        respecSoulsCap = b.comment(
                "Потолок цены сброса в душах.")
                .defineInRange("respecSoulsCap", 3000, 0, 10_000_000);
        b.pop();

        // The xp_sources section contains kill, ore, craft and biome rewards together with the
        // multipliers that adjust them.
        b.comment("Where experience comes from.").push("xp_sources");
        xpMobKillBase = b.defineInRange("xpMobKillBase", 6.0, 0.0, 10000.0);
        xpMobKillMultiplier = b.defineInRange("xpMobKillMultiplier", 1.0, 0.0, 100.0);
        xpOreMultiplier = b.defineInRange("xpOreMultiplier", 1.0, 0.0, 100.0);
        xpCraftMultiplier = b.defineInRange("xpCraftMultiplier", 1.0, 0.0, 100.0);
        xpBiomeDiscovery = b.defineInRange("xpBiomeDiscovery", 120, 0, 100000);
        // The lower bound of 1 keeps the falloff distance from being zero.
        levelDiffFalloff = b.comment("Level difference at which a lower level mob gives virtually no xp.")
                .defineInRange("levelDiffFalloff", 12, 1, 100);
        levelDiffMaxBonus = b.comment("Maximum multiplier when the mob out-levels the player.")
                .defineInRange("levelDiffMaxBonus", 2.5, 1.0, 100.0);
        // A rate of 0 makes orbs give no character xp, and 1.0 converts them point for point.
        vanillaOrbMultiplier = b.comment(
                "Vanilla experience orbs are converted into AlnoTro xp at this rate.",
                "The vanilla experience counter is a mirror of your character level, not a second currency.")
                .defineInRange("vanillaOrbMultiplier", 1.0, 0.0, 100.0);
        // Entries are class-name prefixes, so the trailing dot in the default limits a match to
        // that package and its subpackages. The predicate accepts only non-blank strings, and an
        // empty list refuses every direct grant.
        xpDirectGrantCallers = b.comment(
                "Mods whose direct experience grants (giveExperiencePoints) still count, by class",
                "name prefix. Everything else is refused: the vanilla experience fields mirror the",
                "soul purse, and a mod that saves and restores them — a grave, a corpse, a soulbound",
                "item — would otherwise pay a player's souls back to them as character experience.",
                "Orbs are not affected by this list; they always count.")
                .defineList("xpDirectGrantCallers", List.of("dev.yuruss.guild."), o -> o instanceof String s && !s.isBlank());
        // Flat rewards become reward * (1 + level * 0.22). A level-50 character earns 12 times the
        // flat number, and setting 0 gives a factor of 1 at every level.
        xpFlatSourceLevelScale = b.comment(
                "Ore, crafting and biome-discovery rewards are flat numbers, which would go from",
                "generous to meaningless as the curve steepens. This scales them with the",
                "character level instead: reward * (1 + level * this). 0 restores flat rewards.")
                .defineInRange("xpFlatSourceLevelScale", 0.22, 0.0, 10.0);
        // The kill multiplier is (base health / 20)^0.5. 80 HP gives 2.0 and 320 HP gives 4.0. 500
        // HP would give 5, which rewardToughnessCap clips to 4. An exponent of 0 makes every
        // factor 1.
        rewardToughnessExponent = b.comment(
                "Толстый моб дольше убивать — значит, он должен и больше давать. Опыт и души за",
                "убийство умножаются на (базовое здоровье / 20)^это, но не больше rewardToughnessCap.",
                "Зомби (20 HP) — ×1, пришелец Clanging Howl (173 HP) — ×2.9. 0 отключает.")
                .defineInRange("rewardToughnessExponent", 0.5, 0.0, 2.0);
        // The cap limits only the upper end. A mob under 20 HP still gets a factor below 1; for
        // example, 10 HP gives (0.5)^0.5 ≈ 0.71. The minimum of 1.0 means the cap never pushes a
        // reward below base.
        rewardToughnessCap = b.defineInRange("rewardToughnessCap", 4.0, 1.0, 100.0);
        b.pop();

        // Opens the souls section. Everything down to its pop is priced or paid in souls.
        b.comment(
                "Souls: the currency dropped by kills and spent on enchanting and anvil work.",
                "The vanilla level counter is a mirror of how many levels your souls can pay for,",
                "so vanilla's own checks in the enchanting table and the anvil gate on souls.")
         .push("souls");
        // A 30-level enchant costs 30 * 6 = 180 souls at the default. The minimum of 1 keeps every
        // enchant from becoming free.
        soulsPerEnchantLevel = b.comment(
                "Souls charged per vanilla level of cost.",
                "A full 30-level enchant costs 30 x this.")
                .defineInRange("soulsPerEnchantLevel", 6, 1, 10000);
        soulsPassiveKill = b.comment("Base souls from an animal or other passive mob.")
                .defineInRange("soulsPassiveKill", 1.0, 0.0, 10000.0);
        soulsHostileKill = b.comment("Base souls from a hostile mob.")
                .defineInRange("soulsHostileKill", 4.0, 0.0, 10000.0);
        soulsBossKill = b.comment("Souls from the ender dragon or the wither, before level scaling.")
                .defineInRange("soulsBossKill", 250.0, 0.0, 100000.0);
        // At 0.12 per level, a hostile mob at level 10 yields 4 * (1 + 1.2) = 8.8 souls, and at
        // level 150 yields 4 * 19 = 76, before rarity and toughness apply.
        soulsPerMobLevel = b.comment("Added multiplier per level of the mob: base * (1 + level * this).")
                .defineInRange("soulsPerMobLevel", 0.12, 0.0, 10.0);
        soulsScaleWithRarity = b.comment("Multiply by the mob rarity's xp multiplier as well.")
                .define("soulsScaleWithRarity", true);
        // The soul loss shares the xp penalty's repeat window, step and ceiling. Repeated deaths
        // within 1200 seconds therefore take 10%, 15%, 20% and then 25% of the purse.
        soulsLostOnDeath = b.comment(
                "Доля кошелька душ, теряемая при первой смерти. Повторные смерти прибавляют",
                "deathPenaltyRepeatStep, но не выше deathPenaltyMaxPercent — как и для опыта.")
                .defineInRange("soulsLostOnDeath", 0.10, 0.0, 1.0);
        b.pop();

        b.comment("Death handling.").push("death");
        // defineEnum validates against DeathPenalty's constants, and NONE is available for a
        // server that wants no xp loss.
        deathPenalty = b.defineEnum("deathPenalty", DeathPenalty.PERCENT_XP);
        deathPenaltyPercent = b.comment(
                "Доля опыта текущей полоски, теряемая при первой смерти.")
                .defineInRange("deathPenaltyPercent", 0.10, 0.0, 1.0);
        keepAccessoriesOnDeath = b.comment(
                "Accessories are a long investment across twelve slots, and dropping the lot in",
                "lava reads to a player as 'the mod ate my relics' rather than as a death",
                "penalty. They stay by default; the xp penalty above is what death costs.")
                .define("keepAccessoriesOnDeath", true);
        // The minimum is 1. At that value, characters of every level pay the penalty.
        deathPenaltyMinLevel = b.comment(
                "Below this character level death costs nothing: a beginner learning the game",
                "should not be taxed for it. Set to 1 to punish from the first level.")
                .defineInRange("deathPenaltyMinLevel", 10, 1, 1000);
        // 1200 seconds is twenty minutes. A death after a longer gap counts as a first death
        // again, and 0 turns off escalation entirely.
        deathPenaltyRepeatWindow = b.comment(
                "Секунды, в течение которых следующая смерть считается повторной. Двадцать минут",
                "без смертей — и штраф возвращается к первому. 0 отключает нарастание.")
                .defineInRange("deathPenaltyRepeatWindow", 1200, 0, 86400);
        deathPenaltyRepeatStep = b.comment(
                "На сколько растёт доля потерь за каждую повторную смерть: 10% → 15% → 20% → 25%.")
                .defineInRange("deathPenaltyRepeatStep", 0.05, 0.0, 1.0);
        // Bounded to 1.0. The default of 0.25 is what stops the 0.05 step after the fourth repeat
        // death.
        deathPenaltyMaxPercent = b.comment(
                "Потолок потерь за одну смерть. Неприятно, но полоска целиком не сгорает никогда.")
                .defineInRange("deathPenaltyMaxPercent", 0.25, 0.0, 1.0);
        b.pop();

        // The resources section holds base regeneration rates. The per-point bonuses from
        // Intelligence, Vitality and Endurance are defined separately in stat_scaling.
        b.comment("Mana and stamina.").push("resources");
        manaRegenPerSecond = b.defineInRange("manaRegenPerSecond", 2.0, 0.0, 1000.0);
        staminaRegenPerSecond = b.defineInRange("staminaRegenPerSecond", 4.0, 0.0, 1000.0);
        b.pop();

        // Opens the mending section. Its keys drop the mending prefix the fields carry, so the
        // file holds mending.usesSouls, mending.durabilityPerSoul and mending.soulsPerSecond.
        b.comment(
                "The Mending enchantment.",
                "Vanilla pays for it in experience, and experience is not a currency in this",
                "mod — it is the character's level. Souls are the currency, they already pay",
                "for enchanting and anvil work, and they come from the same place a player was",
                "getting orbs from anyway. So Mending draws on the purse instead, steadily,",
                "while damaged gear is worn, rather than in bursts when an orb is picked up.")
            .push("mending");
        mendingUsesSouls = b.comment(
                "Off restores vanilla behaviour: Mending does nothing at all here.")
                .define("usesSouls", true);
        // Combined with the drain ceiling, 5 durability per soul at 2 souls per second repairs at
        // most 10 durability per second across all worn gear. The minimum of 1 keeps a soul from
        // repairing nothing.
        mendingDurabilityPerSoul = b.defineInRange("durabilityPerSoul", 5, 1, 1000);
        mendingSoulsPerSecond = b.comment(
                "Ceiling on the drain, so a full set of Mending gear cannot empty the purse.")
                .defineInRange("soulsPerSecond", 2, 0, 1000);
        b.pop();

        b.comment(
                "How much one point of each attribute is worth.",
                "Очков теперь одно за уровень, поэтому значения ниже — за очко из ~150, а не из ~1400.")
         .push("stat_scaling");
        // Opens stat_scaling. The values here are meant per point out of roughly 150 total points,
        // so a new per-point value should be sized against that budget.
        strengthDamagePerPoint = b.defineInRange("strengthDamagePerPoint", 0.20, 0.0, 100.0);
        strengthCarryPerPoint = b.defineInRange("strengthCarryPerPoint", 0.5, 0.0, 100.0);
        // Bounded from 0 to 100000. At 0, Overload relies only on what Strength and gear add.
        overloadBaseItems = b.comment(
                "Items anyone can carry before Overload kicks in; Strength and gear add on top.",
                "The old hard-coded 200 was about three stacks, so a few stacks of sticks",
                "already slowed you down. 1280 is twenty full stacks: a stuffed inventory",
                "still weighs you down, everyday carrying does not.")
                .defineInRange("overloadBaseItems", 1280, 0, 100_000);
        dexterityCritPerPoint = b.defineInRange("dexterityCritPerPoint", 0.0025, 0.0, 1.0);
        // Spending all 149 points at the default on Dexterity gives 149 * 0.0035 ≈ 0.52 attack
        // speed, just under attackSpeedBonusCap's 0.60. Other sources then have only about 0.08 of
        // room left.
        dexterityAttackSpeedPerPoint = b.comment(
                "Скорость атаки растёт DPS не линейно, а сверху умножается на урон, поэтому она",
                "самая скупая из характеристик.")
                .defineInRange("dexterityAttackSpeedPerPoint", 0.0035, 0.0, 10.0);
        dexterityDodgePerPoint = b.defineInRange("dexterityDodgePerPoint", 0.001, 0.0, 1.0);
        intelligenceMagicPerPoint = b.defineInRange("intelligenceMagicPerPoint", 0.25, 0.0, 100.0);
        intelligenceManaPerPoint = b.defineInRange("intelligenceManaPerPoint", 1.0, 0.0, 1000.0);
        vitalityHealthPerPoint = b.defineInRange("vitalityHealthPerPoint", 0.5, 0.0, 100.0);
        vitalityRegenPerPoint = b.defineInRange("vitalityRegenPerPoint", 0.015, 0.0, 10.0);
        enduranceArmorPerPoint = b.defineInRange("enduranceArmorPerPoint", 0.2, 0.0, 100.0);
        enduranceStaminaPerPoint = b.defineInRange("enduranceStaminaPerPoint", 1.0, 0.0, 1000.0);
        // The minimum of 1 keeps the step size from ever being zero.
        luckStepPoints = b.comment(
                "Удача даёт качество добычи ступенями, а не за каждое очко: иначе выгоднее всего",
                "строить чистый лут-билд. 20 удачи → +1%, 40 → +2% … до потолка ниже.")
                .defineInRange("luckStepPoints", 20, 1, 1000);
        luckStepDropQuality = b.defineInRange("luckStepDropQuality", 0.01, 0.0, 1.0);
        luckDropQualityCap = b.defineInRange("luckDropQualityCap", 0.05, 0.0, 1.0);
        b.pop();

        // Opens combat_caps. Each cap below is the most its stat can reach after all sources are
        // added.
        b.comment(
                "Потолки боевых характеристик.",
                "Применяются в момент боя и в окне персонажа, поэтому игрок видит ровно ту цифру,",
                "которая работает. Никакой скрытой срезки урона нет: вместо неё бонусы урона",
                "складываются, а не перемножаются, и у каждого вида бонуса есть потолок.")
         .push("combat_caps");
        critChanceCap = b.defineInRange("critChanceCap", 0.50, 0.0, 1.0);
        // The minimum of 1.0 means a crit can never be set to deal less than an ordinary hit.
        critDamageCap = b.comment(
                "Множитель крита. Базово ×1.5, билдом — не больше этого.")
                .defineInRange("critDamageCap", 2.0, 1.0, 100.0);
        // The range check rejects values above 0.95 for dodge and resistance, so neither can be
        // configured to reach full immunity.
        dodgeCap = b.defineInRange("dodgeCap", 0.30, 0.0, 0.95);
        resistanceCap = b.defineInRange("resistanceCap", 0.60, 0.0, 0.95);
        // Capped at 0.9 by its range, so cooldowns can be cut to no less than a tenth of their
        // length.
        cooldownReductionCap = b.defineInRange("cooldownReductionCap", 0.25, 0.0, 0.9);
        lifeStealCap = b.defineInRange("lifeStealCap", 0.12, 0.0, 1.0);
        attackSpeedBonusCap = b.comment(
                "Сколько процентов скорости атаки могут дать характеристики, дерево и аксессуары",
                "вместе. Аффиксы на самом оружии идут отдельно, их ограничивают значения аффиксов.")
                .defineInRange("attackSpeedBonusCap", 0.60, 0.0, 10.0);
        // At the default 1.0, execute, ambush, mark and accessory bonuses that add up to 1.4 on
        // one hit still give only +100%.
        conditionalDamageBonusCap = b.comment(
                "Сумма условных бонусов урона (добивание, засада, метка, аксессуары) за один удар.",
                "1.0 = не больше +100% к удару. Бонусы складываются, а не перемножаются.")
                .defineInRange("conditionalDamageBonusCap", 1.0, 0.0, 100.0);
        b.pop();

        // Opens the mobs section. It stays open through the nested designed_bosses, zones,
        // scaling_curve, level_band and rarity_weights sections, and closes only at the second pop
        // after the rarity weights.
        b.comment("Mob levels and rarities.").push("mobs");
        mobScalingMode = b.defineEnum("scalingMode", ScalingMode.ZONES);
        // The predicate accepts an entry only when it is a string and ResourceLocation.m_135820_
        // returns non-null for it. Malformed ids fail the check. The list is empty by default.
        mobScalingExcluded = b.comment(
                "Entities that never receive a level, rarity or affixes.",
                "Боссы разбираются отдельной секцией designed_bosses и в этот список попадать",
                "не должны: она сильнее и проверяется раньше. Full ids, one per line.")
                .defineList("scalingExcluded", List.of(),
                        o -> o instanceof String s && ResourceLocation.m_135820_(s) != null);

        // Opens designed_bosses inside mobs, so its keys resolve as mobs.designed_bosses.enabled,
        // mobs.designed_bosses.namespaces, and so on.
        b.comment(
                "Боссы, нарисованные вручную в другом моде.",
                "У такого босса своя арена, свои фазы и своё здоровье — обычные уровни толпы",
                "ему только мешают. Поэтому им положен собственный ранг: от 1 до 10,",
                "пропорционально уровню того, кто его призвал (точнее — ближайшего игрока в",
                "момент появления, а это и есть призыватель).",
                "Опознаются по пространству имён и запасу здоровья, а не по списку, чтобы",
                "новый босс мода начинал работать сам, без правки конфига.")
         .push("designed_bosses");
        bossChampionEnabled = b.comment("Выключите, и боссы вернутся к обычному подъёму уровней.")
                .define("enabled", true);
        bossNamespaces = b.comment("Моды, чьи крупные существа считаются боссами.")
                .defineList("namespaces", List.of("yurussadventure"),
                        o -> o instanceof String s && !s.isBlank());
        // At the default of 150, a 20 HP mob from a listed namespace is not a boss. Only a mob
        // with at least 150 base health is treated as one.
        bossHealthThreshold = b.comment("Сколько базового здоровья делает существо боссом.")
                .defineInRange("healthThreshold", 150.0, 1.0, 1_000_000.0);
        // Uses the same ResourceLocation check as scalingExcluded, so each entry must be a full id
        // that the parse accepts.
        bossIds = b.comment("Поимённо — для боссов из любых других модов.")
                .defineList("ids", List.of(),
                        o -> o instanceof String s && ResourceLocation.m_135820_(s) != null);
        bossChampionMaxRank = b.comment(
                "Потолок ранга босса. Ранг 10 достаётся игроку максимального уровня.")
                .defineInRange("maxRank", 10, 1, 100);
        bossChampionHealthPerRank = b.comment(
                "Прибавка к здоровью за ранг, долями от базового. Игрок 150 уровня в хорошем билде",
                "выдаёт ~200 урона в секунду, поэтому боссу десятого ранга нужны десятки тысяч",
                "здоровья, чтобы бой длился минуты, а не полминуты.")
                .defineInRange("healthPerRank", 4.0, 0.0, 100.0);
        bossChampionDamagePerRank = b.defineInRange("damagePerRank", 0.25, 0.0, 100.0);
        bossChampionArmourPerRank = b.defineInRange("armourPerRank", 1.5, 0.0, 100.0);
        bossChampionKnockbackPerRank = b.comment(
                "Прибавка к сопротивлению отбрасыванию за ранг.")
                .defineInRange("knockbackResistPerRank", 0.04, 0.0, 1.0);
        // Bounded below by 20, so a misconfigured ceiling can never fall under an ordinary mob's
        // health.
        bossChampionHealthCeiling = b.comment(
                "Выше этого босс не поднимется ни при каком ранге.")
                .defineInRange("healthCeiling", 30000.0, 20.0, 10_000_000.0);
        bossChampionDamageCeiling = b.defineInRange("damageCeiling", 60.0, 1.0, 10000.0);
        // Bounded from 0 to 8. At 0, bosses get their rank scaling but no affixes.
        bossChampionAffixes = b.comment(
                "Сколько аффиксов получает босс. Меньше, чем у обычного боссового мифа: бой должен оставаться предсказуемым.")
                .defineInRange("affixes", 2, 0, 8);
        // Closes designed_bosses only. The mob level keys that follow belong directly to mobs.
        b.pop();
        mobBaseLevel = b.defineInRange("baseLevel", 1, 1, 1000);
        mobMaxLevel = b.defineInRange("maxLevel", 150, 1, 1000);
        mobLevelPerHundredBlocks = b.comment("Только для режимов DISTANCE и MIXED.")
                .defineInRange("levelPerHundredBlocks", 0.6, 0.0, 100.0);
        mobLevelPerDepth = b.comment(
                "Extra levels per block below y=48. Только для режимов DISTANCE и MIXED.")
                .defineInRange("levelPerDepth", 0.15, 0.0, 10.0);
        mobNetherMultiplier = b.defineInRange("netherMultiplier", 1.6, 0.1, 100.0);
        mobEndMultiplier = b.defineInRange("endMultiplier", 2.2, 0.1, 100.0);
        mobLevelVariance = b.defineInRange("levelVariance", 3, 0, 50);

        b.comment(
                "Зоны уровней — режим ZONES.",
                "Место говорит, насколько тут опасно: игрок, пришедший рано, это видит. Внутри",
                "диапазона зоны уровень моба тянется к ближайшему игроку (level_band), поэтому",
                "сильный персонаж у спавна не встречает мобов первого уровня, а новичок в Энде",
                "всё равно встречает Энд.")
         .push("zones");
        // A radius of 384 blocks around world spawn. At 0 there is no spawn zone, and spawn-area
        // biomes fall to levelZones or fallbackZone.
        spawnZoneRadius = b.comment(
                "Радиус вокруг точки спавна мира, где действует зона спавна. 0 — нет зоны.")
                .defineInRange("spawnZoneRadius", 384, 0, 100_000);
        spawnZone = b.comment("Диапазон уровней зоны спавна, «мин-макс».")
                .define("spawnZone", "1-10");
        // The predicate requires an '=' somewhere after the first character, so a line with no
        // biome part before '=' is rejected. The "min-max" text after '=' is not checked here.
        levelZones = b.comment(
                "Зоны по биомам, «биом=мин-макс». Биом — id (minecraft:deep_dark) или тег",
                "(#minecraft:is_forest). Первая подходящая строка побеждает, поэтому узкие",
                "биомы стоят раньше широких тегов.")
                .defineList("levelZones", List.of(
                        "minecraft:deep_dark=70-100",
                        "minecraft:dripstone_caves=50-75",
                        "minecraft:lush_caves=45-70",
                        "#minecraft:is_end=110-150",
                        "#minecraft:is_nether=80-120",
                        "minecraft:mushroom_fields=10-25",
                        "#minecraft:is_mountain=45-70",
                        "#minecraft:is_badlands=40-60",
                        "#forge:is_swamp=35-55",
                        "#minecraft:is_jungle=30-50",
                        "#minecraft:is_deep_ocean=45-65",
                        "#minecraft:is_ocean=20-45",
                        "#forge:is_snowy=40-60",
                        "#forge:is_desert=25-45",
                        "#minecraft:is_savanna=25-40",
                        "#minecraft:is_taiga=20-35",
                        "#minecraft:is_forest=15-30",
                        "#minecraft:is_river=10-25",
                        "#minecraft:is_beach=5-20",
                        "#forge:is_plains=5-20"
                ), o -> o instanceof String s && s.indexOf('=') > 0);
        // The default 1-150 spans the whole default mob level range, so in biomes missing from
        // levelZones the band around the nearest player decides the level.
        fallbackZone = b.comment(
                "Биом, которого нет в списке (и модовые измерения). 1-150 — чистая привязка к игроку.")
                .define("fallbackZone", "1-150");
        b.pop();

        // Opens scaling_curve. The factor formula in its comment uses
        // healthPerLevel/healthExponent for health and damagePerLevel/damageExponent for damage.
        b.comment(
                "How a mob's level turns into health and damage.",
                "Здоровье и урон — разные кривые. Здоровье растёт круто: время убийства моба",
                "своего уровня должно держаться около 3-6 секунд на всём пути от 1 до 150, а урон",
                "игрока к капу вырастает раз в двадцать. Урон моба растёт полого: игрок в броне и",
                "так держит удар, и крутой урон толпы превратил бы любую драку в лотерею.",
                "factor = 1 + perLevel * (level - 1)^exponent").push("scaling_curve");
        mobHealthPerLevel = b.defineInRange("healthPerLevel", 0.0448, 0.0, 10.0);
        mobHealthExponent = b.defineInRange("healthExponent", 1.271, 0.1, 3.0);
        // An exponent of 1.0 makes damage linear: level 150 gives 1 + 0.04 * 149 = 6.96, and level
        // 50 gives 2.96.
        mobDamagePerLevel = b.defineInRange("damagePerLevel", 0.04, 0.0, 10.0);
        mobDamageExponent = b.defineInRange("damageExponent", 1.0, 0.1, 3.0);
        mobHealthCeiling = b.comment(
                "Hard cap on a scaled mob's maximum health, in half-hearts. Это страховка от",
                "мобов с огромным базовым здоровьем, а не рабочий предел: босс-редкость 150-го",
                "уровня должен помещаться под ним целиком.")
                .defineInRange("healthCeiling", 40000.0, 20.0, 10_000_000.0);
        mobDamageCeiling = b.comment("Hard cap on a scaled mob's attack damage, in half-hearts.")
                .defineInRange("damageCeiling", 42.0, 1.0, 10000.0);
        // The health soft base of 40 and damage soft base of 6 mark where full scaling stops.
        // Raising a soft base lets more of a heavy mob's base grow at the full factor.
        mobHealthSoftBase = b.comment(
                "Мягкий хвост для толстых мобов. Кривые выше подобраны под зомби с 20 HP, а у",
                "мобов других модов база бывает 150-250: умножать её целиком — это пришелец с",
                "тысячей здоровья на десятом уровне. Уровень и редкость полностью умножают только",
                "первые softBase базы, остаток растёт на excessShare от прибавки.")
                .defineInRange("healthSoftBase", 40.0, 1.0, 100_000.0);
        mobHealthExcessShare = b.defineInRange("healthExcessShare", 0.25, 0.0, 1.0);
        mobDamageSoftBase = b.defineInRange("damageSoftBase", 6.0, 0.1, 10000.0);
        mobDamageExcessShare = b.defineInRange("damageExcessShare", 0.25, 0.0, 1.0);
        b.pop();

        // Opens level_band. The section comment explains how ZONES and the other modes use the
        // window.
        b.comment(
                "Keeping mob levels near the player.",
                "В режиме ZONES уровень моба — это уровень ближайшего игрока плюс-минус окно,",
                "прижатый к диапазону зоны. В остальных режимах окно зажимает то, что выпало по",
                "местности.")
         .push("level_band");
        mobBandToPlayer = b.comment(
                "Clamp rolled mob levels into a window around the nearest player.")
                .define("bandToPlayer", true);
        mobBandBelow = b.comment("How many levels below the player a mob may be.")
                .defineInRange("bandBelow", 10, 0, 500);
        mobBandAbove = b.comment("How many levels above the player a mob may be.")
                .defineInRange("bandAbove", 10, 0, 500);
        // The search radius is bounded from 8 to 512 blocks.
        mobBandRadius = b.comment("How far to look for a player when deciding the band, in blocks.")
                .defineInRange("bandRadius", 128.0, 8.0, 512.0);
        // At 0.45 the typical spawn falls slightly below the middle of the window. For a player at
        // level 60 with a 50-70 window, that is around level 59. 1.0 pushes spawns toward the top
        // of the window.
        mobBandHighTierBias = b.comment(
                "Where inside the band a mob tends to land. 0.5 is the middle of the window;",
                "lower keeps most spawns under the player's level so a crowd stays survivable,",
                "higher makes the world uniformly dangerous.")
                .defineInRange("bandHighTierBias", 0.45, 0.0, 1.0);
        b.pop();

        // Opens rarity_weights, the last section nested inside mobs.
        b.comment("Relative weights of each mob rarity.").push("rarity_weights");
        weightCommon = b.defineInRange("common", 1000.0, 0.0, 1_000_000.0);
        weightUncommon = b.defineInRange("uncommon", 220.0, 0.0, 1_000_000.0);
        weightRare = b.defineInRange("rare", 70.0, 0.0, 1_000_000.0);
        weightEpic = b.defineInRange("epic", 18.0, 0.0, 1_000_000.0);
        weightLegendary = b.defineInRange("legendary", 4.0, 0.0, 1_000_000.0);
        weightChampion = b.defineInRange("champion", 1.0, 0.0, 1_000_000.0);
        // 0.35 out of a 1313.41 total is about 1 in 3750, which is where the comment's figure
        // comes from. Changing any other weight moves this odds figure too.
        weightMiniboss = b.comment(
                "Roughly one in 3.700 hostile spawns at the default weights.")
                .defineInRange("miniboss", 0.35, 0.0, 1_000_000.0);
        // 0.06 out of 1313.41 is about 1 in 21900. Setting this to 0 stops boss-tier rolls without
        // touching the other rarities.
        weightBoss = b.comment(
                "Roughly one in 21.000 hostile spawns at the default weights.")
                .defineInRange("boss", 0.06, 0.0, 1_000_000.0);
        // At the default of 25, a level-24 player near a spawn never causes a miniboss or boss
        // roll. The remaining weights still apply.
        bossMinPlayerLevel = b.comment(
                "Minibosses and bosses do not roll until the nearest player is at least this",
                "level. A world boss ambushing a level 3 character is not a boss fight, it is a",
                "death screen.")
                .defineInRange("bossMinPlayerLevel", 25, 1, 1000);
        announceBosses = b.comment(
                "Tell nearby players in chat when a boss-tier mob appears.")
                .define("announceBosses", true);
        // The first pop closes rarity_weights and the second closes mobs. Dropping either would
        // nest items and everything after it under the wrong section.
        b.pop();
        b.pop();

        b.comment("Item rarity, affixes and upgrading.").push("items");
        enforceRequiredLevel = b.define("enforceRequiredLevel", true);
        // The default 0.25 keeps a quarter of an item's bonuses when under-levelled, 1.0 keeps all
        // of them, and 0 removes them entirely.
        requiredLevelPenalty = b.comment(
                "Fraction of item bonuses kept when the player is under-levelled.")
                .defineInRange("requiredLevelPenalty", 0.25, 0.0, 1.0);
        craftRarityChance = b.defineInRange("craftRarityChance", 0.25, 0.0, 1.0);
        dropRarityChance = b.defineInRange("dropRarityChance", 0.35, 0.0, 1.0);
        // Bounded from 0 to 100. The comments below assume 15 as the top level when describing the
        // endgame range +11 to +15.
        maxEnhancement = b.defineInRange("maxEnhancement", 15, 0, 100);
        enhanceBaseChance = b.defineInRange("enhanceBaseChance", 0.95, 0.0, 1.0);
        enhanceChanceFalloff = b.comment(
                "Success chance loses this much per existing enhancement level.")
                .defineInRange("enhanceChanceFalloff", 0.04, 0.0, 1.0);
        // The default of 10 separates normal enhancement (+1 to +10) from the costlier endgame
        // range above it.
        enhanceEndgameFrom = b.comment(
                "С этой заточки начинается эндгейм: каждый следующий уровень дополнительно",
                "теряет enhanceEndgameFalloff шанса. +1…+10 — обычная заточка, +11…+15 — дорогая.")
                .defineInRange("enhanceEndgameFrom", 10, 0, 100);
        enhanceEndgameFalloff = b.defineInRange("enhanceEndgameFalloff", 0.05, 0.0, 1.0);
        // At 0.017 per level, +15 gives 15 * 0.017 = 0.255, the roughly 25% that the comment
        // names.
        enhanceStatPerLevel = b.comment(
                "Прибавка к базовым характеристикам предмета за уровень заточки.",
                "+15 = +25% к урону и броне самого предмета, а не +90% к урону персонажа.")
                .defineInRange("enhanceStatPerLevel", 0.017, 0.0, 10.0);
        maxSockets = b.defineInRange("maxSockets", 3, 0, 9);
        exaltChance = b.defineInRange("exaltChance", 0.40, 0.0, 1.0);

        // Opens enhancement_by_kind inside items. Its keys drop the "enhance" prefix that the
        // fields carry.
        b.comment(
                "What an enhancement level is worth on gear that is not a weapon.",
                "enhanceStatPerLevel above covers damage and armour; a pickaxe has neither, so",
                "+1 on a tool has to mean something a miner can actually feel.")
         .push("enhancement_by_kind");
        // At 0.05 per level, a +10 pickaxe mines 50% faster than its own base speed.
        enhanceDigSpeedPerLevel = b.comment(
                "Extra mining speed per level, as a fraction of the tool's own speed.")
                .defineInRange("digSpeedPerLevel", 0.05, 0.0, 10.0);
        enhanceAttackSpeedPerLevel = b.comment(
                "Extra attack speed per level on melee weapons.")
                .defineInRange("attackSpeedPerLevel", 0.012, 0.0, 10.0);
        enhanceProjectilePerLevel = b.comment(
                "Extra damage per level for bows, crossbows and tridents.")
                .defineInRange("projectilePerLevel", 0.2, 0.0, 100.0);
        // At 0.012 per level, +15 armour adds 0.18 knockback resistance per piece.
        enhanceKnockbackResistPerLevel = b.comment(
                "Extra knockback resistance per level on armour.")
                .defineInRange("knockbackResistPerLevel", 0.012, 0.0, 1.0);
        // Capped at 2.0 per level by its range. At the default, +15 tools reach 0.75 blocks
        // farther.
        enhanceReachPerLevel = b.comment(
                "Extra block reach per level on tools.")
                .defineInRange("reachPerLevel", 0.05, 0.0, 2.0);
        b.pop();
        // Defined after enhancement_by_kind is popped, so the key is items.toolTierOverrides. The
        // predicate checks only for an '=' after the first character; neither the item id nor the
        // tier id is checked here.
        toolTierOverrides = b.comment(
                "Re-tier another mod's tools, as item=tier, one per line.",
                "A harvest level is compiled into the item's own class, so a tool shipped at",
                "the wrong tier cannot be fixed by a datapack or by that mod's own config. This",
                "grants the harvest instead; see ToolTierEvents. Entries naming an item that is",
                "not installed are ignored, so a default for a missing mod costs nothing.",
                "Tier ids: minecraft:wood, minecraft:stone, minecraft:iron, minecraft:diamond,",
                "minecraft:netherite, plus any a mod registers.")
                .defineList("toolTierOverrides", List.of(
                        "yurussadventure:rustavite_pickaxe=minecraft:diamond",
                        "yurussadventure:rustavite_axe=minecraft:diamond",
                        "yurussadventure:rustavite_shovel=minecraft:diamond",
                        "yurussadventure:rustavite_hoe=minecraft:diamond"
                ), o -> o instanceof String s && s.indexOf('=') > 0);
        // Closes items, the last open section. Each push in the constructor has exactly one
        // matching pop, and a new section must keep that pairing so later keys land where
        // intended.
        b.pop();
    }
}
