package com.alnotro.core.soul;

import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.entity.MobScalingService;
import com.alnotro.event.VanillaXpBridge;
import com.alnotro.network.ModNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;

/**
 * Soul economy: what a kill is worth, the death penalty and the soul price of enchantment levels
 * ({@code soulsPerEnchantLevel}).
 */
public final class SoulService {

    private SoulService() {}

    /** Souls handed over by one vanilla enchantment level, never below one. */
    public static int perLevel() {
        return Math.max(1, AlnoTroConfig.SERVER.soulsPerEnchantLevel.get());
    }

    /** The most mundane enchantment levels {@code progress} can currently spend souls on. */
    public static int affordableLevels(PlayerProgress progress) {
        // Clamped so a very large long balance still fits an int. perLevel 5 with 23 souls gives
        // 4.
        return (int) Math.min(Integer.MAX_VALUE, progress.getSouls() / perLevel());
    }

    /** Souls consumed by spending {@code levels} mundane enchantment levels. */
    public static long costInSouls(int levels) {
        // Negative levels cost nothing; multiplying as long keeps large level counts from
        // overflowing int.
        return (long) Math.max(0, levels) * perLevel();
    }

    /** Awards souls for a mob kill. Returns the amount actually granted (0 if none). */
    public static long awardKill(ServerPlayer killer, LivingEntity victim) {
        PlayerProgress progress = ModCapabilities.progress(killer);
        if (progress == null) return 0L;

        long granted = soulsFor(victim);
        if (granted <= 0) return 0L;

        // Souls are added before mirroring and syncing so both carry this kill.
        progress.addSouls(granted);
        VanillaXpBridge.mirror(killer, progress);
        ModNetwork.syncProgress(killer, true);
        return granted;
    }

    public static long soulsFor(LivingEntity victim) {
        double base;
        // These two entity types take the boss reward whatever their category.
        if (victim.m_6095_() == EntityType.f_20565_ || victim.m_6095_() == EntityType.f_20496_) {
            base = AlnoTroConfig.SERVER.soulsBossKill.get();
        } else if (victim.m_6095_().m_20674_() == MobCategory.MONSTER) {
            base = AlnoTroConfig.SERVER.soulsHostileKill.get();
        } else {
            base = AlnoTroConfig.SERVER.soulsPassiveKill.get();
        }
        // A zero or negative base disables the reward outright; the floor of one below applies
        // only to positive bases.
        if (base <= 0) return 0L;

        MobData data = ModCapabilities.mobData(victim);
        // Victims without MobData count as level 1 and COMMON.
        int level = data == null ? 1 : data.getLevel();
        MobRarity rarity = data == null ? MobRarity.COMMON : data.getRarity();

        // Base 10, level 5, soulsPerMobLevel 0.1: 10 × 1.5 = 15 before toughness and rarity.
        double gained = base * (1.0D + level * AlnoTroConfig.SERVER.soulsPerMobLevel.get());
        gained *= MobScalingService.toughnessRewardFactor(victim);
        if (AlnoTroConfig.SERVER.soulsScaleWithRarity.get()) gained *= rarity.xpMultiplier();
        // A positive base always yields at least one soul, however small the multipliers make it.
        return Math.max(1L, Math.round(gained));
    }

    /**
     * Death penalty in souls: removes a fraction of the held souls (at least one) and returns the amount lost.
     */
    public static long applyDeathPenalty(ServerPlayer player, PlayerProgress progress, int streak) {
        double fraction = LevelUpService.penaltyFraction(
                AlnoTroConfig.SERVER.soulsLostOnDeath.get(), streak);
        // A negative streak never costs souls, whatever fraction was computed.
        if (streak < 0 || fraction <= 0 || progress.getSouls() <= 0) return 0L;

        // Rounds to nearest with a floor of one: 7 souls at fraction 0.1 loses 1.
        long lost = Math.max(1L, Math.round(progress.getSouls() * fraction));
        progress.setSouls(progress.getSouls() - lost);
        // Mirrors the new balance like awardKill, but sends no network sync.
        VanillaXpBridge.mirror(player, progress);
        return lost;
    }
}
