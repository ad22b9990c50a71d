/*
 * Converts a player's progress saved under an older, longer level curve to the current configured
 * curve, in two steps: an offer and then an acceptance. isLegacy decides whether a save qualifies.
 * plan computes the mapped level, the XP fraction, the redistributed stat points and the new
 * skill-point budget. That Plan is serialised into a tag for the client, both for a binding offer
 * and for a preview. offer records the player's UUID in a shared set, and accept proceeds only if
 * it can remove that UUID; it then rebuilds the plan from the current save rather than reusing
 * what was shown.
 */
package com.alnotro.core.level;

import com.alnotro.AlnoTroMod;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.ServerConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.core.stat.StatType;
import com.alnotro.item.ItemMigration;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.S2COpenMigration;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Moves a save from the old progression curve onto the new one in a single
 * scaled swap.
 *
 * <p>The player is offered the choice with the computed numbers. Accepting
 * keeps the level's relative position, redistributes stat points into the new
 * budget, rescales stored gear and resets the skill tree. The preview and the
 * real migration are both built from {@link #plan}.
 */
public final class LegacyMigration
{
    /**
     * Respec generation that accept writes; isLegacy never treats a save at this generation or
     * higher as legacy.
     */
    public static final int CAP150_GENERATION = 2;

    // Parameters of the old progression curve.
    private static final int OLD_MAX_LEVEL = 275;
    /**
     * Same shape as the current XpCurve formula: the cost of a level is base * level^exponent +
     * linear * level, rounded, and at least 1.
     */
    private static final double OLD_XP_BASE = 90.0;
    private static final double OLD_XP_EXPONENT = 1.78;
    private static final double OLD_XP_LINEAR = 40.0;

    /**
     * Held in memory only; offer adds entries, and accept or forget removes them.
     */
    private static final Set<UUID> PENDING = ConcurrentHashMap.newKeySet();

    /**
     * One migration result, with both stat arrays indexed by StatType ordinal; items is the count
     * from ItemMigration.countPending at planning time, not the number accept later migrates.
     */
    public record Plan(int oldLevel, int newLevel, float xpFraction,
                       int[] oldStats, int[] newStats,
                       int oldFreeStats, int newFreeStats,
                       int oldSkillRanks, int newSkillPoints, int items)
    {
        /**
         * Writes each component under a fixed key; load reads the same keys, so the two must
         * change together.
         */
        public CompoundTag save()
        {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("OldLevel", this.oldLevel);
            tag.m_128405_("NewLevel", this.newLevel);
            tag.m_128350_("XpFraction", this.xpFraction);
            tag.m_128385_("OldStats", this.oldStats);
            tag.m_128385_("NewStats", this.newStats);
            tag.m_128405_("OldFree", this.oldFreeStats);
            tag.m_128405_("NewFree", this.newFreeStats);
            tag.m_128405_("OldSkills", this.oldSkillRanks);
            tag.m_128405_("NewSkills", this.newSkillPoints);
            tag.m_128405_("Items", this.items);
            return tag;
        }

        public static Plan load(CompoundTag tag)
        {
            // Both stat arrays pass through fit, so a tag written with a different number of stat
            // types still yields arrays of the current length.
            return new Plan(tag.m_128451_("OldLevel"), tag.m_128451_("NewLevel"),
                    tag.m_128457_("XpFraction"), fit(tag.m_128465_("OldStats")),
                    fit(tag.m_128465_("NewStats")), tag.m_128451_("OldFree"),
                    tag.m_128451_("NewFree"), tag.m_128451_("OldSkills"),
                    tag.m_128451_("NewSkills"), tag.m_128451_("Items"));
        }

        private static int[] fit(int[] values)
        {
            // Truncates longer input and zero-pads shorter input; for example, a 4-entry array
            // against 6 stat types gives the 4 values followed by two zeros.
            int[] out = new int[StatType.VALUES.length];
            System.arraycopy(values, 0, out, 0, Math.min(values.length, out.length));
            return out;
        }
    }

    private LegacyMigration()
    {
    }

    /** True when the save clearly belongs to the old curve. */
    public static boolean isLegacy(PlayerProgress progress)
    {
        if (progress.getRespecGeneration() >= CAP150_GENERATION)
        {
            return false;
        }
        // Any level above 1, any stored XP or any spent stat points marks a pre-migration save.
        if (progress.getLevel() > 1 || progress.getXp() > 0L || progress.getSpentStatPoints() > 0)
        {
            return true;
        }
        // Otherwise only a positive rank outside the root node counts, because the root is granted
        // again by grantRoot after migration or respec.
        for (Map.Entry<ResourceLocation, Integer> entry : progress.getSkillLevels().entrySet())
        {
            if (entry.getValue() > 0 && !entry.getKey().equals(SkillExecutor.ROOT_NODE))
            {
                return true;
            }
        }
        // A fresh save (level 1, no XP, nothing spent, no non-root ranks) is not legacy.
        return false;
    }

    /**
     * Maps an old level onto the new cap by percentage progress, so somebody
     * halfway up the old curve is halfway up the new one afterward.
     */
    public static int mapLevel(int oldLevel)
    {
        int cap = XpCurve.maxLevel();
        if (oldLevel <= 1)
        {
            return 1;
        }
        // Worked example with a cap of 150: old level 138 gives share 137/274 = 0.5, so the result
        // is 1 + round(74.5) = 1 + 75 = 76. Levels above 275 are clamped first and map to the cap.
        double share = (Math.min(oldLevel, OLD_MAX_LEVEL) - 1) / (double) (OLD_MAX_LEVEL - 1);
        return Math.max(1, Math.min(cap, 1 + (int) Math.round(share * (cap - 1))));
    }

    private static long oldXpForLevel(int level)
    {
        // Old-curve cost of one level, used only to turn stored XP into a fraction of the current
        // level's bar.
        return Math.max(1L, Math.round(OLD_XP_BASE * Math.pow(level, OLD_XP_EXPONENT) + OLD_XP_LINEAR * level));
    }

    public static Plan plan(ServerPlayer player, PlayerProgress progress)
    {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        int oldLevel = progress.getLevel();
        int newLevel = mapLevel(oldLevel);

        // Fraction of the old bar already filled, clamped to [0, 0.999] so the XP carried over
        // always stays below the new level's cost. For example, 4,000 XP against a 10,000 cost
        // gives 0.4.
        float fraction = (float) Math.max(0.0, Math.min(0.999,
                progress.getXp() / (double) oldXpForLevel(oldLevel)));

        int[] oldStats = new int[StatType.VALUES.length];
        // The extra last slot holds the unspent points, so free points keep their share of the new
        // budget alongside allocated stats.
        int[] weights = new int[StatType.VALUES.length + 1];
        for (StatType stat : StatType.VALUES)
        {
            oldStats[stat.ordinal()] = progress.getStat(stat);
            weights[stat.ordinal()] = progress.getStat(stat);
        }
        int oldFree = progress.getStatPoints();
        weights[StatType.VALUES.length] = oldFree;

        // The new budget is what the new level would have earned from level 1; for example, level
        // 76 at 3 points per level gives 225.
        int newTotal = Math.max(0, (newLevel - 1) * cfg.statPointsPerLevel.get());
        // Example: weights 10, 30 and 0 free with a total of 225 give 56.25 and 168.75, which
        // floor to 56 and 168; the one point left over goes to the larger remainder, for 56, 169
        // and 0.
        int[] shares = distribute(newTotal, weights);
        int[] newStats = new int[StatType.VALUES.length];
        // Only the stat entries are copied here; the final share becomes newFreeStats.
        System.arraycopy(shares, 0, newStats, 0, newStats.length);

        // Old ranks are counted only for display; the new skill budget ignores them.
        int oldRanks = 0;
        Map<ResourceLocation, Integer> skills = progress.getSkillLevels();
        for (Map.Entry<ResourceLocation, Integer> entry : skills.entrySet())
        {
            if (!entry.getKey().equals(SkillExecutor.ROOT_NODE))
            {
                oldRanks += Math.max(0, entry.getValue());
            }
        }
        // Skill points are not redistributed, because accept clears the tree and hands out the
        // full per-level budget.
        int newSkillPoints = Math.max(0, (newLevel - 1) * cfg.skillPointsPerLevel.get());

        return new Plan(oldLevel, newLevel, fraction, oldStats, newStats,
                oldFree, shares[StatType.VALUES.length], oldRanks, newSkillPoints,
                ItemMigration.countPending(player));
    }

    /**
     * Splits {@code total} across proportional buckets without losing a point
     * to rounding, handing leftovers to the largest fractional remainders first.
     * With no positive weight, everything goes to the last bucket.
     */
    static int[] distribute(int total, int[] weights)
    {
        int[] result = new int[weights.length];
        long sum = 0;
        // Negative weights count as zero, both in the sum and per bucket.
        for (int weight : weights)
        {
            sum += Math.max(0, weight);
        }
        // With all-zero or all-negative weights the whole total goes to the last bucket, which in
        // plan is the free-point slot.
        if (sum <= 0)
        {
            result[weights.length - 1] = total;
            return result;
        }

        double[] remainders = new double[weights.length];
        int given = 0;
        for (int i = 0; i < weights.length; i++)
        {
            // Flooring each exact share can only leave points unassigned, and the next loop hands
            // those out.
            double exact = total * (Math.max(0, weights[i]) / (double) sum);
            result[i] = (int) Math.floor(exact);
            remainders[i] = exact - result[i];
            given += result[i];
        }
        // Each leftover point goes to the largest remaining fraction, with ties going to the
        // lowest index; setting that remainder to -1 keeps a bucket from getting a second leftover
        // point.
        for (int left = total - given; left > 0; left--)
        {
            int best = 0;
            for (int i = 1; i < remainders.length; i++)
            {
                if (remainders[i] > remainders[best])
                {
                    best = i;
                }
            }
            result[best]++;
            remainders[best] = -1D;
        }
        return result;
    }

    /** Offers the migration and marks the player as pending. */
    public static void offer(ServerPlayer player, PlayerProgress progress)
    {
        // The UUID is recorded before sending so that accept can match the reply; offer and
        // preview differ only in this step and in the boolean passed to S2COpenMigration.
        PENDING.add(player.m_20148_());
        ModNetwork.toPlayer(player, new S2COpenMigration(plan(player, progress).save(), false));
    }

    public static void preview(ServerPlayer player, PlayerProgress progress)
    {
        // Sends the same plan without marking the player pending, so an accept after only a
        // preview does nothing.
        ModNetwork.toPlayer(player, new S2COpenMigration(plan(player, progress).save(), true));
    }

    public static boolean isPending(Player player)
    {
        return PENDING.contains(player.m_20148_());
    }

    /** Drops the player's pending offer. */
    public static void forget(Player player)
    {
        PENDING.remove(player.m_20148_());
    }

    /** Applies the scaled migration if an offer is pending and the save is still legacy. */
    public static void accept(ServerPlayer player)
    {
        // Removing first means a repeated accept finds nothing and returns, so the migration runs
        // at most once per offer.
        if (!PENDING.remove(player.m_20148_()))
        {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        // Re-checks because the save may have changed since the offer; the pending entry is
        // already gone either way.
        if (progress == null || !isLegacy(progress))
        {
            return;
        }

        // Rebuilt from the current save, so the values can differ from those shown if progress
        // changed after the offer.
        Plan plan = plan(player, progress);
        // The count returned here is what gets logged, not plan.items.
        int items = ItemMigration.migrateAll(player);

        // Skills are cleared before the level and points are written, and grantRoot gives the root
        // node back afterward.
        progress.clearSkills(0);
        progress.setLevel(plan.newLevel());
        // Carries the fraction onto the new curve; for example, 0.4 of a 20,000 cost becomes 8,000
        // XP.
        progress.setXp(Math.round(plan.xpFraction() * XpCurve.xpForLevel(plan.newLevel())));
        for (StatType stat : StatType.VALUES)
        {
            progress.setStat(stat, plan.newStats()[stat.ordinal()]);
        }
        progress.setStatPoints(plan.newFreeStats());
        progress.setSkillPoints(plan.newSkillPoints());
        // Writes at least CAP150_GENERATION so isLegacy rejects this save from now on, or the
        // configured generation if that is higher, which also passes ProgressMigration's target
        // check.
        progress.setRespecGeneration(Math.max(CAP150_GENERATION,
                AlnoTroConfig.SERVER.respecGeneration.get()));
        SkillExecutor.grantRoot(player);

        // Stats are recalculated only after every value is written, and then progress and
        // accessories are synced.
        StatCalculator.recalculate(player);
        ModNetwork.syncProgress(player, true);
        ModNetwork.syncAccessories(player, true);

        AlnoTroMod.LOGGER.info("Legacy migration for {}: level {} -> {}, {} item(s) rescaled",
                player.m_36316_().getName(), plan.oldLevel(), plan.newLevel(), items);
        player.m_213846_(Component.m_237110_("message.alnotro.migration_done",
                plan.oldLevel(), plan.newLevel(), plan.newFreeStats(), plan.newSkillPoints())
                .m_130940_(ChatFormatting.GOLD));
    }
}
