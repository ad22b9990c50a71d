package com.alnotro.entity;

import com.alnotro.AlnoTroMod;
import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.ServerConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.entity.affix.MobAffix;
import com.alnotro.entity.affix.MobAffixes;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.S2CSyncMobData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stateless service that turns a fresh mob into a leveled, rarity-rolled and affixed
 * creature and keeps its stats in sync.
 *
 * <p>Mob stats are driven by the mob's own level and rarity:</p>
 * <ul>
 *   <li>health - {@link #healthFactor} of the level times the rarity's health multiplier</li>
 *   <li>damage - {@link #damageFactor} of the level times the rarity's damage multiplier</li>
 *   <li>armour - grows gently with level</li>
 * </ul>
 *
 * <p>Modifiers use deterministic UUIDs so we never stack duplicates. Designed bosses are
 * scaled separately by champion rank.</p>
 */
public final class MobScalingService {

    private MobScalingService() {}

    /** Deterministic attribute-modifier UUIDs (must never collide). */
    private static final UUID HEALTH_UUID =
            UUID.nameUUIDFromBytes("ascendancy:mob:health".getBytes(StandardCharsets.UTF_8));
    private static final UUID DAMAGE_UUID =
            UUID.nameUUIDFromBytes("ascendancy:mob:damage".getBytes(StandardCharsets.UTF_8));
    private static final UUID KNOCKBACK_UUID =
            UUID.nameUUIDFromBytes("ascendancy:mob:knockback".getBytes(StandardCharsets.UTF_8));
    private static final UUID ARMOR_UUID =
            UUID.nameUUIDFromBytes("ascendancy:mob:armor".getBytes(StandardCharsets.UTF_8));

    // -------------------------------------------------------------------------
    //  Eligibility
    // -------------------------------------------------------------------------

    /** True when the mob should be level-scaled. */
    public static boolean shouldScale(LivingEntity entity) {
        if (entity instanceof Player) return false;
        // Scaling runs only on the server. The cast to ServerLevel in initialise relies on this
        // check.
        if (entity.m_9236_().m_5776_()) return false;
        if (!AlnoTroConfig.SERVER.enableMobLevels.get()) return false;
        if (!(entity instanceof Mob)) return false;
        // A designed boss always qualifies; otherwise the mob must not be blacklisted.
        return isDesignedBoss(entity) || !isExcluded(entity);
    }

    // -------------------------------------------------------------------------
    //  Boss door
    // -------------------------------------------------------------------------

    /**
     * Whether this mob counts as a designed boss. An id listed in {@code bossIds} always
     * qualifies; otherwise the mob must come from a designated {@code bossNamespaces} mod AND
     * carry a base max health of at least {@code bossHealthThreshold}.
     */
    public static boolean isDesignedBoss(LivingEntity entity) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        if (!cfg.bossChampionEnabled.get()) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) return false;
        // An explicit id wins on its own. The namespace route also needs the health threshold.
        if (cfg.bossIds.get().contains(id.toString())) return true;
        if (!cfg.bossNamespaces.get().contains(id.m_135827_())) return false;
        AttributeInstance health = entity.m_21051_(Attributes.f_22276_);
        // The base value ignores modifiers, so the health scaling applied here can never turn a
        // mob into a boss on a later check.
        return health != null && health.m_22115_() >= cfg.bossHealthThreshold.get();
    }

    /**
     * Champion rank scales with the player's level relative to the level cap, from 1 up to
     * the configured maximum rank.
     */
    public static int championRank(int playerLevel) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        int maxRank = cfg.bossChampionMaxRank.get();
        int playerCap = Math.max(1, cfg.maxLevel.get());
        // Example: maxRank 5, level cap 50, player level 23 gives 23/50 * 5 = 2.3, which rounds up
        // to 3. Level 0 or no nearby player gives rank 1, and a level above the cap stops at
        // maxRank.
        int rank = (int) Math.ceil(Math.max(0, playerLevel) / (double) playerCap * maxRank);
        return Math.max(1, Math.min(maxRank, rank));
    }

    private static boolean isExcluded(LivingEntity entity) {
        List<? extends String> excluded = AlnoTroConfig.SERVER.mobScalingExcluded.get();
        // An empty list skips the registry lookup.
        if (excluded.isEmpty()) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && excluded.contains(id.toString());
    }

    // -------------------------------------------------------------------------
    //  Initialisation + scaling
    // -------------------------------------------------------------------------

    /**
     * Initialises mob data + applies scaling, on first spawn and again for mobs scaled
     * under an older data version.
     *
     * <ul>
     *   <li><b>Legacy mobs</b> — initialised under an older version: the level is recalculated
     *       (champion rank for designed bosses, a fresh roll plus the rarity bonus otherwise),
     *       and current health keeps its fraction of max.</li>
     *   <li><b>First init</b> — designed bosses take the champion setup; other mobs roll level,
     *       rarity and affixes, with boss tiers gated on the nearest player level.</li>
     * </ul>
     */
    public static void initialise(LivingEntity entity) {
        if (!shouldScale(entity)) return;
        MobData data = ModCapabilities.mobData(entity);
        if (data == null) return;
        // Mobs tagged with an older scaling version are processed again.
        if (data.isScalingApplied() && data.getVersion() >= MobData.VERSION) return;

        ServerLevel level = (ServerLevel) entity.m_9236_();
        boolean legacy = data.isInitialised() && data.getVersion() < MobData.VERSION;
        // Current data given before the mob joined (a summoner's COMMON minion) never makes it a
        // champion.
        boolean champion = isDesignedBoss(entity)
                && (legacy || !data.isInitialised() || data.getRarity() == MobRarity.BOSS);

        // Health is proportional: a legacy mob below full keeps its fraction of the new max.
        float healthFraction = entity.m_21233_() > 0
                ? Math.min(1.0f, entity.m_21223_() / entity.m_21233_()) : 1.0f;

        if (legacy) {
            int playerLevel = levelOf(nearestPlayer(entity, level));
            if (champion) {
                data.setLevel(championRank(playerLevel));
            } else {
                // A legacy mob keeps its stored rarity. Only its level is rerolled, and the rarity
                // bonus is capped again because rollLevel has already clamped to the maximum.
                data.setLevel(Math.min(AlnoTroConfig.SERVER.mobMaxLevel.get(),
                        rollLevel(entity, level, playerLevel) + data.getRarity().bonusLevels()));
            }
        }

        // This must run before the generic branch below: it marks the boss initialised, so a
        // designed boss never also rolls an ordinary level, rarity and affixes.
        if (!data.isInitialised() && champion) initialiseChampion(entity, level, data);

        if (!data.isInitialised()) {
            int playerLevel = levelOf(nearestPlayer(entity, level));
            data.setLevel(rollLevel(entity, level, playerLevel));

            // Boss-tier rarities are gated on the player's level.
            boolean bossTiersAllowed = playerLevel >= AlnoTroConfig.SERVER.bossMinPlayerLevel.get();
            MobRarity rarity = MobRarity.roll(level.f_46441_, 0.0, bossTiersAllowed);
            data.setRarity(rarity);
            if (rarity.bonusLevels() > 0) {
                data.setLevel(Math.min(AlnoTroConfig.SERVER.mobMaxLevel.get(),
                        data.getLevel() + rarity.bonusLevels()));
            }

            // The list is cleared first so a repeated pass cannot append a second set of affixes.
            data.getAffixes().clear();
            int affixCount = rarity.affixCount();
            if (affixCount > 0) data.getAffixes().addAll(MobAffixes.pick(level.f_46441_, affixCount));
            data.setInitialised(true);
            // Announce only first spawns.
            if (rarity.isBossTier()) announce(entity, level, rarity, data.getLevel());
        }

        if (champion) {
            applyChampionScaling(entity, data);
        } else {
            applyScaling(entity, data);
        }
        data.setScalingApplied(true);

        for (ResourceLocation affixId : data.getAffixes()) {
            MobAffix affix = MobAffixes.get(affixId);
            if (affix != null) affix.onSpawn(entity, data);
        }

        if (data.getRarity().isElite()) entity.m_20340_(false);
        // Health is set after the scaling and the affix spawn hooks, so a fresh mob starts at its
        // final max and a legacy mob keeps its fraction of it. The floor of 1 keeps a rescaled mob
        // from being left dead.
        entity.m_21153_(legacy
                ? Math.max(1f, entity.m_21233_() * healthFraction)
                : entity.m_21233_());

        // The version is written last, and the sync goes out after it, so tracking clients receive
        // the final level, rarity and affixes.
        data.setVersion(MobData.VERSION);
        sync(entity, data);
    }

    public static void sync(LivingEntity entity, MobData data) {
        ModNetwork.toTracking(entity, new S2CSyncMobData(entity.m_19879_(), data.serializeNBT()));
    }

    // -------------------------------------------------------------------------
    //  Level rolling
    // -------------------------------------------------------------------------

    private static int rollLevel(LivingEntity entity, ServerLevel level, int playerLevel) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        if (cfg.mobScalingMode.get() == ServerConfig.ScalingMode.ZONES) {
            return rollZoneLevel(entity, level, playerLevel);
        }
        int base = cfg.mobBaseLevel.get();

        double distance = distanceLevel(entity, level);
        double raw = switch (cfg.mobScalingMode.get()) {
            case DISTANCE -> base + distance;
            case PLAYER -> Math.max(base, playerLevel);
            // Example: base 1, distance 10 and player level 21 give 1 + (10 + 20) * 0.5 = 16.
            default -> base + (distance + Math.max(0, playerLevel - base)) * 0.5;
        };

        raw *= dimensionMultiplier(level);
        raw += depthBonus(entity, cfg.mobLevelPerDepth.get());

        int variance = cfg.mobLevelVariance.get();
        if (variance > 0) {
            // nextInt(2v + 1) - v gives a whole number from -v to v. For v = 3, 0..6 becomes
            // -3..3.
            raw += level.f_46441_.m_188503_(variance * 2 + 1) - variance;
        }

        // The band is applied after the dimension, depth and variance adjustments, so the fairness
        // window bounds the final roll. The clamp to 1..mobMaxLevel comes after everything.
        raw = applyBand(raw, playerLevel, level);

        return Math.max(1, Math.min(cfg.mobMaxLevel.get(), (int) Math.round(raw)));
    }

    /**
     * Zone leveling: the mob lands inside the level bracket of the zone it stands in rather
     * than on a distance-from-spawn formula.
     */
    private static int rollZoneLevel(LivingEntity entity, ServerLevel level, int playerLevel) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        int[] zone = zoneAt(entity, level);
        int min = zone[0];
        int max = zone[1];

        double raw;
        if (playerLevel > 0 && cfg.mobBandToPlayer.get()) {
            // Inside a zone the player's level still moves the roll, but the result is
            // clamped to the zone's bracket below.
            double low = playerLevel - cfg.mobBandBelow.get();
            double high = playerLevel + cfg.mobBandAbove.get();
            // The spread is half the window here, wider than in applyBand. Every roll is
            // re-centred, not only an out-of-band one.
            double mean = low + (high - low) * cfg.mobBandHighTierBias.get();
            double spread = (high - low) * 0.5;
            double jitter = (level.f_46441_.m_188500_() * 2.0 - 1.0) * spread;
            raw = Math.max(low, Math.min(high, mean + jitter));
        } else {
            // No tracked player: roll within the lower third of the zone.
            raw = min + (max - min) * (level.f_46441_.m_188500_() * 0.33);
        }

        // The zone clamp runs last, so the player band can shift the roll but never leave the
        // bracket. A fixed fallback such as 1-10 is still clamped by mobMaxLevel on the next line.
        raw = Math.max(min, Math.min(max, raw));
        return Math.max(1, Math.min(cfg.mobMaxLevel.get(), (int) Math.round(raw)));
    }

    /** One entry of {@link ServerConfig#levelZones}, parsed to a matcher plus its level bracket. */
    private record ZoneRule(Predicate<Holder<Biome>> matches,
                             int[] range) {}

    private static List<ZoneRule> zoneRules = List.of();
    private static String zoneRulesSource = null;

    /**
     * Resolves the level bracket at the mob's position. A spawn-centred disc in the Overworld
     * is checked first, then the biome rules, then the fallback zone. Never returns null.
     */
    public static int[] zoneAt(LivingEntity entity, ServerLevel level) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        int spawnZoneRadius = cfg.spawnZoneRadius.get();
        // Only the Overworld has a spawn-centred zone.
        if (spawnZoneRadius > 0 && level.m_46472_() == Level.f_46428_) {
            BlockPos spawn = level.m_220360_();
            double dx = entity.m_20185_() - spawn.m_123341_();
            double dz = entity.m_20189_() - spawn.m_123343_();
            // Both sides are compared squared, and the radius is widened to double first so large
            // radii cannot overflow int.
            if (dx * dx + dz * dz <= (double) spawnZoneRadius * spawnZoneRadius) {
                return parseRange(cfg.spawnZone.get(), new int[]{1, 10});
            }
        }
        Holder<Biome> biome = level.m_204166_(entity.m_20183_());
        // Rules are tested in config order, and the first match wins.
        for (ZoneRule rule : rules()) {
            if (rule.matches().test(biome)) return rule.range();
        }
        return parseRange(cfg.fallbackZone.get(), new int[]{1, cfg.mobMaxLevel.get()});
    }

    /** Parses {@link ServerConfig#levelZones}, re-parsing only when the entries change. */
    private static List<ZoneRule> rules() {
        List<? extends String> entries = AlnoTroConfig.SERVER.levelZones.get();
        String source = String.join("|", entries);
        // The joined entries act as the cache key. The initial null source never matches, so the
        // first call always parses.
        if (source.equals(zoneRulesSource)) return zoneRules;

        List<ZoneRule> parsed = new ArrayList<>();
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            // Entries with no '=', or with an empty key, are skipped silently.
            if (eq <= 0) continue;
            String key = entry.substring(0, eq).trim();
            // An unparsable range is a broken rule, not a zone that should fall back to defaults.
            int[] range = parseRange(entry.substring(eq + 1), null);
            if (range == null) {
                AlnoTroMod.LOGGER.warn(
                        "AlnoTro: не разобрать зону уровней '{}'", entry);
                continue;
            }
            if (key.startsWith("#")) {
                ResourceLocation tagId = ResourceLocation.m_135820_(key.substring(1));
                // A malformed id or tag is dropped without a warning. Only a bad range is logged.
                if (tagId == null) continue;
                TagKey<Biome> tag =
                        TagKey.m_203882_(Registries.f_256952_, tagId);
                parsed.add(new ZoneRule(holder -> holder.m_203656_(tag), range));
            } else {
                ResourceLocation biomeId = ResourceLocation.m_135820_(key);
                if (biomeId == null) continue;
                parsed.add(new ZoneRule(holder -> holder.m_203373_(biomeId), range));
            }
        }
        zoneRules = List.copyOf(parsed);
        zoneRulesSource = source;
        return zoneRules;
    }

    /** Reads {@code "min-max"}; the minimum is at least 1 and the server cap overrides the authored maximum. */
    private static int[] parseRange(String text, int[] fallback) {
        try {
            // Splitting on '-' rejects negative numbers, since "-5-10" yields three parts and
            // returns the fallback, which may be null. Reversed input such as "30-10" is accepted
            // as 10..30.
            String[] parts = text.trim().split("-");
            if (parts.length != 2) return fallback;
            int a = Integer.parseInt(parts[0].trim());
            int b = Integer.parseInt(parts[1].trim());
            int cap = AlnoTroConfig.SERVER.mobMaxLevel.get();
            int min = Math.max(1, Math.min(a, b));
            int max = Math.min(cap, Math.max(a, b));
            // If the cap is below the authored minimum, both ends collapse to the cap. With cap
            // 40, "50-60" becomes 40..40.
            return new int[]{Math.min(min, max), max};
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Pulls the raw roll into the player's fairness window, then adds a little jitter so a band
     * is not a wall of identical mobs.
     *
     * <p>A roll already inside the window is left untouched: the jitter only applies to an
     * out-of-band roll brought back inside, and it cannot push it past either edge.</p>
     */
    private static double applyBand(double raw, int playerLevel, ServerLevel level) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        if (!cfg.mobBandToPlayer.get() || playerLevel <= 0) return raw;

        double below = cfg.mobBandBelow.get();
        double above = cfg.mobBandAbove.get();
        // The low edge is floored at 1 so a low-level player's window never reaches levels below
        // 1.
        double low = Math.max(1, playerLevel - below);
        double high = playerLevel + above;
        if (raw >= low && raw <= high) return raw;

        double bias = cfg.mobBandHighTierBias.get();
        // Example: player 20, below 5, above 3 gives a window of 15..23. Bias 0.5 puts the mean at
        // 19, and spread 8 * 0.18 = 1.44 lands the result in 17.56..20.44.
        double mean = low + (high - low) * bias;
        double spread = (high - low) * 0.18;
        double jitter = spread <= 0 ? 0 : (level.f_46441_.m_188500_() * 2.0 - 1.0) * spread;
        return Math.max(low, Math.min(high, mean + jitter));
    }

    /** +levelPer100Blocks for every 100 blocks of horizontal distance from world spawn. */
    private static double distanceLevel(LivingEntity entity, ServerLevel level) {
        BlockPos spawn = level.m_220360_();
        // The entity's own Y is used for the spawn point, so only horizontal distance counts.
        // Example: 500 blocks at 2 per hundred gives 10 levels.
        double distance = Math.sqrt(entity.m_20275_(spawn.m_123341_(), entity.m_20186_(), spawn.m_123343_()));
        return distance / 100.0 * AlnoTroConfig.SERVER.mobLevelPerHundredBlocks.get();
    }

    /** The nearest player within the configured band radius. */
    @Nullable
    private static Player nearestPlayer(LivingEntity entity, ServerLevel level) {
        double radius = AlnoTroConfig.SERVER.mobBandRadius.get();
        return level.m_45930_(entity, radius);
    }

    private static int levelOf(@Nullable Player player) {
        // No player in range counts as level 0. That disables the player band and gates boss tiers
        // unless the minimum is 0 or less.
        if (player == null) return 0;
        PlayerProgress progress = ModCapabilities.progress(player);
        return progress == null ? 0 : progress.getLevel();
    }

    /** One chat line for every boss-tier arrival. */
    private static void announce(LivingEntity entity, ServerLevel level, MobRarity rarity, int mobLevel) {
        if (!AlnoTroConfig.SERVER.announceBosses.get()) return;
        Component message = Component.m_237110_("message.alnotro.boss_spawned",
                        rarity.displayName(), entity.m_6095_().m_20676_(), mobLevel)
                .m_6881_()
                .m_130940_(rarity.color());
        for (Player player : level.m_6907_()) {
            // Only players within 96 blocks are told.
            if (player.m_20280_(entity) <= 96.0 * 96.0) {
                player.m_213846_(message);
            }
        }
    }

    private static double dimensionMultiplier(ServerLevel level) {
        if (level.m_46472_() == Level.f_46429_) {
            return AlnoTroConfig.SERVER.mobNetherMultiplier.get();
        }
        if (level.m_46472_() == Level.f_46430_) {
            return AlnoTroConfig.SERVER.mobEndMultiplier.get();
        }
        return 1.0;
    }

    /** Bonus levels for mobs found below Y=48. */
    private static double depthBonus(LivingEntity entity, double perBlock) {
        double referenceY = 48.0;
        // Example: Y 0 at 0.1 per block gives 48 * 0.1 = 4.8 levels. At Y 48 and above there is no
        // bonus.
        double depth = referenceY - entity.m_20186_();
        return depth > 0 ? depth * perBlock : 0.0;
    }

    // -------------------------------------------------------------------------
    //  Boss champion scaling
    // -------------------------------------------------------------------------

    /**
     * First-spawn setup for a designed boss: its level is the champion rank, it is always
     * BOSS-tier ({@link #applyChampionScaling} drives its stats), it picks the configured number
     * of affixes, and it is announced like any boss spawn.
     */
    private static void initialiseChampion(LivingEntity entity, ServerLevel level, MobData data) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        int playerLevel = levelOf(nearestPlayer(entity, level));
        int rank = championRank(playerLevel);
        data.setLevel(rank);
        data.setRarity(MobRarity.BOSS);
        data.getAffixes().clear();
        int affixes = cfg.bossChampionAffixes.get();
        if (affixes > 0) data.getAffixes().addAll(MobAffixes.pick(level.f_46441_, affixes));
        data.setInitialised(true);
        announce(entity, level, MobRarity.BOSS, rank);
    }

    /**
     * Health + damage ride the champion rank, capped at the configured ceilings; armour and
     * knockback resistance grow linearly with rank.
     */
    private static void applyChampionScaling(LivingEntity entity, MobData data) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        int rank = data.getLevel();

        // Example: rank 4 at 0.5 per rank gives a multiplier of 3.0, which becomes a MULTIPLY_BASE
        // amount of 2.0.
        double health = 1.0 + rank * cfg.bossChampionHealthPerRank.get();
        double damage = 1.0 + rank * cfg.bossChampionDamagePerRank.get();
        // Rank growth never crosses the configured health/damage ceilings.
        health = capMultiplier(entity, Attributes.f_22276_, health, cfg.bossChampionHealthCeiling.get());
        damage = capMultiplier(entity, Attributes.f_22281_, damage, cfg.bossChampionDamageCeiling.get());
        apply(entity, Attributes.f_22276_, HEALTH_UUID, "AlnoTro boss health", health - 1.0,
                AttributeModifier.Operation.MULTIPLY_BASE);
        apply(entity, Attributes.f_22281_, DAMAGE_UUID, "AlnoTro boss damage", damage - 1.0,
                AttributeModifier.Operation.MULTIPLY_BASE);

        apply(entity, Attributes.f_22284_, ARMOR_UUID, "AlnoTro boss armor",
                rank * cfg.bossChampionArmourPerRank.get(), AttributeModifier.Operation.ADDITION);
        apply(entity, Attributes.f_22278_, KNOCKBACK_UUID, "AlnoTro boss stability",
                rank * cfg.bossChampionKnockbackPerRank.get(), AttributeModifier.Operation.ADDITION);
    }

    private static void applyScaling(LivingEntity entity, MobData data) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        MobRarity rarity = data.getRarity();
        int level = data.getLevel();

        double healthMul = healthFactor(level) * rarity.healthMultiplier();
        double damageMul = damageFactor(level) * rarity.damageMultiplier();

        // Soft stacking: damp the part of the multiplier applied to a base above the reference.
        healthMul = softMultiplier(baseValue(entity, Attributes.f_22276_), healthMul,
                cfg.mobHealthSoftBase.get(), cfg.mobHealthExcessShare.get());
        damageMul = softMultiplier(baseValue(entity, Attributes.f_22281_), damageMul,
                cfg.mobDamageSoftBase.get(), cfg.mobDamageExcessShare.get());

        // Design caps: the scaled values never exceed the configured ceilings.
        healthMul = capMultiplier(entity, Attributes.f_22276_, healthMul, cfg.mobHealthCeiling.get());
        damageMul = capMultiplier(entity, Attributes.f_22281_, damageMul, cfg.mobDamageCeiling.get());

        // MULTIPLY_BASE adds base times amount, so passing the multiplier minus 1 yields base
        // times multiplier when no other modifiers are present.
        apply(entity, Attributes.f_22276_, HEALTH_UUID, "AlnoTro level health",
                healthMul - 1.0, AttributeModifier.Operation.MULTIPLY_BASE);
        apply(entity, Attributes.f_22281_, DAMAGE_UUID, "AlnoTro level damage",
                damageMul - 1.0, AttributeModifier.Operation.MULTIPLY_BASE);

        // Example: level 16 gives 16^0.75 = 8, times 0.4 is 3.2 armour. The 20 cap is reached near
        // level 184.
        double armor = Math.min(20.0, Math.pow(level, 0.75) * 0.4);
        apply(entity, Attributes.f_22284_, ARMOR_UUID, "AlnoTro level armor", armor,
                AttributeModifier.Operation.ADDITION);
    }

    /** Health multiplier contributed by level alone. */
    public static double healthFactor(int level) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        // Level 1 is unscaled. Example: 0.1 per level, exponent 1.5 and level 5 give 4^1.5 = 8, so
        // the factor is 1.8.
        return 1.0 + cfg.mobHealthPerLevel.get()
                * Math.pow(Math.max(0, level - 1), cfg.mobHealthExponent.get());
    }

    public static double damageFactor(int level) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        return 1.0 + cfg.mobDamagePerLevel.get()
                * Math.pow(Math.max(0, level - 1), cfg.mobDamageExponent.get());
    }

    /**
     * Damps the part of a multiplier that applies to the base beyond {@code reference}.
     *
     * <p>Up to the reference the full multiplier applies. Above it, only {@code excessShare}
     * of the overshoot is scaled.</p>
     */
    public static double softMultiplier(double base, double multiplier, double reference, double excessShare) {
        // Multipliers of 1 or less, and a zero base, pass through unchanged, so reductions are
        // never damped. Example: base 40, multiplier 3, reference 20, share 0.5 gives kept 20 and
        // beyond 20, so target is 40 + 2 * (20 + 10) = 100 and the result is 2.5.
        if (base <= 0 || multiplier <= 1.0) return multiplier;
        double kept = Math.min(base, reference);
        double beyond = Math.max(0.0, base - reference);
        double target = base + (multiplier - 1.0) * (kept + excessShare * beyond);
        return target / base;
    }

    private static double baseValue(LivingEntity entity, Attribute attr) {
        AttributeInstance instance = entity.m_21051_(attr);
        return instance == null ? 0.0 : instance.m_22115_();
    }

    /**
     * Reward multiplier from the mob's base max health relative to 20, raised to the configured
     * exponent and clamped between 1 and the configured cap.
     */
    public static double toughnessRewardFactor(LivingEntity entity) {
        // Designed bosses get no toughness bonus.
        if (isDesignedBoss(entity)) return 1.0;
        double base = baseValue(entity, Attributes.f_22276_);
        ServerConfig cfg = AlnoTroConfig.SERVER;
        // Example: base health 60 with exponent 0.5 gives 3^0.5, about 1.73. A base of 20 or less
        // always gives 1.
        double factor = Math.pow(Math.max(1.0, base / 20.0), cfg.rewardToughnessExponent.get());
        return Math.max(1.0, Math.min(cfg.rewardToughnessCap.get(), factor));
    }

    /** Same as {@link #healthFactor}. */
    public static double levelFactor(int level) {
        return healthFactor(level);
    }

    private static double capMultiplier(LivingEntity entity,
                                        Attribute attr,
                                        double multiplier, double ceiling) {
        AttributeInstance instance = entity.m_21051_(attr);
        if (instance == null) return multiplier;
        double base = instance.m_22115_();
        if (base <= 0) return multiplier;
        // The lower bound of 1 means a base already above the ceiling is left at its base and
        // never shrunk. Example: base 20, ceiling 200 and multiplier 15 give 10. Base 300 and
        // ceiling 200 give 1.
        return Math.min(multiplier, Math.max(1.0, ceiling / base));
    }

    private static void apply(LivingEntity entity, Attribute attr,
                              UUID id, String name, double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = entity.m_21051_(attr);
        if (instance == null) return;
        // The stored modifier with this UUID is removed before adding, since vanilla rejects a
        // second modifier with the same UUID. Rescaling therefore replaces the old value instead
        // of stacking on it, and a rescale to 0 drops it.
        if (instance.m_22111_(id) != null) instance.m_22120_(id);
        if (amount != 0) instance.m_22125_(new AttributeModifier(id, name, amount, op));
    }

    // -------------------------------------------------------------------------
    //  Affix hooks
    // -------------------------------------------------------------------------

    /** Lets every affix tune outgoing damage. */
    public static float applyAffixesOnAttack(LivingEntity mob, LivingEntity target, float amount) {
        MobData data = ModCapabilities.mobData(mob);
        if (data == null) return amount;
        float result = amount;
        // Affixes are chained, with each one receiving the previous result, so list order changes
        // the final damage. Ids with no registered affix are skipped.
        for (ResourceLocation id : data.getAffixes()) {
            MobAffix affix = MobAffixes.get(id);
            if (affix != null) result = affix.onAttack(mob, target, result);
        }
        return result;
    }

    /** Lets every affix tune incoming damage. */
    public static float applyAffixesOnHurt(LivingEntity mob, float amount, Entity attacker) {
        MobData data = ModCapabilities.mobData(mob);
        if (data == null) return amount;
        float result = amount;
        for (ResourceLocation id : data.getAffixes()) {
            MobAffix affix = MobAffixes.get(id);
            if (affix != null) result = affix.onHurt(mob, result, attacker);
        }
        return result;
    }

    /** Fires every affix's death hook. */
    public static void applyAffixesOnDeath(LivingEntity mob) {
        MobData data = ModCapabilities.mobData(mob);
        if (data == null) return;
        for (ResourceLocation id : data.getAffixes()) {
            MobAffix affix = MobAffixes.get(id);
            if (affix != null) affix.onDeath(mob);
        }
    }

    /** Runs every affix's per-second hook. */
    public static void tickAffixes(LivingEntity mob) {
        MobData data = ModCapabilities.mobData(mob);
        if (data == null || data.getAffixes().isEmpty()) return;
        for (ResourceLocation id : data.getAffixes()) {
            MobAffix affix = MobAffixes.get(id);
            if (affix != null) affix.onSecond(mob, data);
        }
    }
}
