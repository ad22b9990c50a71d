/*
 * Handles XP gain, level-ups and death penalties on a player's progress on the server. addXp adds
 * XP and, while the bar is full, pays the current level's cost and grants the configured stat and
 * skill points, then calls onLevelUp once for all levels crossed; addScaledXp scales by level
 * difference and then goes through addXp. Death handling comes in two calls: registerDeath updates
 * and returns the repeat streak, and applyDeathPenalty passes it through penaltyFraction to take
 * XP or a level. addXp and setLevel finish by recalculating stats and syncing progress.
 */
package com.alnotro.core.level;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.ServerConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.S2CLevelUp;
import com.alnotro.registry.ModSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;

/**
 * Server-side path for earning XP, leveling up and death penalties.
 */
public final class LevelUpService
{
    private LevelUpService()
    {
    }

    /** The main entry point. Handles overflow across levels and the maximum-level wall. */
    public static void addXp(ServerPlayer player, long amount)
    {
        // Non-positive amounts and disabled levels are ignored, so this method never reduces XP.
        if (amount <= 0 || !AlnoTroConfig.SERVER.enableLevels.get())
        {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null || progress.isMaxLevel())
        {
            return;
        }

        progress.setXp(progress.getXp() + amount);
        int levelsGained = 0;
        boolean unlockedSlot = false;

        // Loops so one large grant can cross several levels; with costs of 100 and then 150,
        // gaining 300 from 0 XP pays both and leaves 50 XP two levels higher, if the next cost is
        // above 50.
        while (!progress.isMaxLevel() && progress.getXp() >= progress.getXpToNextLevel())
        {
            long cost = progress.getXpToNextLevel();
            progress.setXp(progress.getXp() - cost);
            int oldLevel = progress.getLevel();
            progress.setLevel(oldLevel + 1);
            progress.addStatPoints(AlnoTroConfig.SERVER.statPointsPerLevel.get());
            progress.addSkillPoints(AlnoTroConfig.SERVER.skillPointsPerLevel.get());
            levelsGained++;
            // Records whether any level crossed unlocks an accessory slot, because one message
            // covers the whole batch.
            unlockedSlot |= unlocksSlotAt(progress.getLevel());
        }

        // Parked at max level: extra XP is dropped rather than banked.
        if (progress.isMaxLevel())
        {
            progress.setXp(0L);
        }

        if (levelsGained > 0)
        {
            // Points were already added inside the loop, so onLevelUp only notifies.
            onLevelUp(player, progress, levelsGained, unlockedSlot);
        }

        // Runs even without a level-up so the client receives the new XP.
        StatCalculator.recalculate(player);
        ModNetwork.syncProgress(player, true);
    }

    /** True when some accessory slot requires exactly this level. */
    private static boolean unlocksSlotAt(int level)
    {
        // Uses exact equality, which is enough because the loop in addXp tests every level
        // reached, including the skipped ones.
        for (AccessorySlot slot : AccessorySlot.VALUES)
        {
            if (slot.requiredLevel() == level)
            {
                return true;
            }
        }
        return false;
    }

    /** Adds XP scaled by the level difference between the player and the source. */
    public static void addScaledXp(ServerPlayer player, long baseAmount, int sourceLevel)
    {
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null)
        {
            return;
        }
        // A source at the player's own level gives diff 0 and a modifier of 1.0, so baseAmount
        // passes through unchanged; if the rounded result is 0, addXp grants nothing.
        double modifier = XpCurve.levelDifferenceModifier(progress.getLevel(), sourceLevel);
        addXp(player, Math.round(baseAmount * modifier));
    }

    private static void onLevelUp(ServerPlayer player, PlayerProgress progress, int levelsGained,
            boolean unlockedSlot)
    {
        // Bursts of XP can skip several levels at once; celebrate the final
        // level reached rather than spamming one notification per skipped level.
        player.m_284548_().m_8767_(ParticleTypes.f_123767_,
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 40, 0.5, 0.9, 0.5, 0.25);
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.LEVEL_UP.get(),
                SoundSource.PLAYERS, 1.0F, 1.0F);

        // Clickable text that runs "/alnotro menu" and shows a hover hint.
        MutableComponent open = Component.m_237115_("message.alnotro.open_character")
                .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.AQUA).m_131162_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/alnotro menu"))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237115_("message.alnotro.open_character.hover"))));
        // Names only the final level reached, with the link appended after a space.
        player.m_213846_(Component.m_237110_("message.alnotro.level_up", progress.getLevel())
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(" ")).m_7220_(open));

        if (unlockedSlot)
        {
            player.m_213846_(Component.m_237115_("message.alnotro.slot_unlocked")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        // The packet carries the points gained over all the levels crossed.
        ModNetwork.toPlayer(player, new S2CLevelUp(progress.getLevel(),
                AlnoTroConfig.SERVER.statPointsPerLevel.get() * levelsGained,
                AlnoTroConfig.SERVER.skillPointsPerLevel.get() * levelsGained, unlockedSlot));
    }

    /**
     * Records a death and returns the repeat-death streak, or -1 when the
     * player is below the minimum penalty level.
     */
    public static int registerDeath(PlayerProgress progress)
    {
        // Below the configured minimum no death is recorded, and -1 makes applyDeathPenalty and
        // penaltyFraction skip the penalty.
        if (progress.getLevel() < AlnoTroConfig.SERVER.deathPenaltyMinLevel.get())
        {
            return -1;
        }
        long now = System.currentTimeMillis();
        int window = AlnoTroConfig.SERVER.deathPenaltyRepeatWindow.get();
        long previous = progress.getLastDeathAt();
        // A repeat needs a positive window, an earlier recorded death, and a gap of at most window
        // seconds; a window of 300 means deaths up to 300,000 ms apart.
        boolean repeat = window > 0 && previous > 0 && now - previous <= window * 1000L;
        // A first death, or one outside the window, resets the streak to 0, so only the base
        // penalty applies.
        int streak = repeat ? progress.getDeathStreak() + 1 : 0;
        progress.setLastDeathAt(now);
        progress.setDeathStreak(streak);
        return streak;
    }

    /**
     * Penalty fraction: base + step * streak, clamped to [0, max];
     * a negative streak yields 0.
     */
    public static double penaltyFraction(double base, int streak)
    {
        if (streak < 0)
        {
            return 0D;
        }
        ServerConfig cfg = AlnoTroConfig.SERVER;
        // Example: with base 0.1, step 0.05 and max 0.5, streak 3 gives 0.25, while streak 10
        // gives 0.6, which is clamped to 0.5.
        return Math.max(0D, Math.min(cfg.deathPenaltyMaxPercent.get(),
                base + cfg.deathPenaltyRepeatStep.get() * streak));
    }

    public static void applyDeathPenalty(ServerPlayer player, int streak)
    {
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null || streak < 0)
        {
            return;
        }
        // Modes other than these two take nothing.
        switch (AlnoTroConfig.SERVER.deathPenalty.get())
        {
            case PERCENT_XP ->
            {
                double percent = penaltyFraction(AlnoTroConfig.SERVER.deathPenaltyPercent.get(), streak);
                // Takes a share of the current bar's XP only, so this mode never lowers the level.
                long lost = Math.round(progress.getXp() * percent);
                if (lost > 0)
                {
                    progress.setXp(progress.getXp() - lost);
                    player.m_213846_(Component.m_237110_("message.alnotro.death_xp_lost", lost)
                            .m_130940_(ChatFormatting.RED));
                }
            }
            case LOSE_LEVEL ->
            {
                // Level 1 loses nothing; otherwise the level drops by one and the bar is emptied,
                // and the points earned for that level are not taken back.
                if (progress.getLevel() > 1)
                {
                    progress.setLevel(progress.getLevel() - 1);
                    progress.setXp(0L);
                    player.m_213846_(Component.m_237115_("message.alnotro.death_level_lost")
                            .m_130940_(ChatFormatting.RED));
                }
            }
            default ->
            {
            }
        }
    }

    /** Sets the level and issues the points for any levels gained. */
    public static void setLevel(ServerPlayer player, int level)
    {
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null)
        {
            return;
        }
        int before = progress.getLevel();
        progress.setLevel(level);
        progress.setXp(0L);
        // The gain is measured from the level stored after the call rather than from the argument.
        int gained = progress.getLevel() - before;
        // Lowering the level grants nothing and takes no points back; raising it from 10 to 15
        // with 3 stat points per level adds 15.
        if (gained > 0)
        {
            progress.addStatPoints(AlnoTroConfig.SERVER.statPointsPerLevel.get() * gained);
            progress.addSkillPoints(AlnoTroConfig.SERVER.skillPointsPerLevel.get() * gained);
        }
        StatCalculator.recalculate(player);
        ModNetwork.syncProgress(player, true);
    }
}
