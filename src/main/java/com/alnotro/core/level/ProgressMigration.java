package com.alnotro.core.level;

import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.stat.StatCalculator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import java.util.Map;

/**
 * Brings older saves up to the configured respec generation.
 */
public final class ProgressMigration
{
    private ProgressMigration()
    {
    }

    public static void apply(ServerPlayer player, PlayerProgress progress)
    {
        int target = AlnoTroConfig.SERVER.respecGeneration.get();
        // Already at the target, so this runs at most once per generation.
        if (progress.getRespecGeneration() >= target)
        {
            return;
        }

        // Saves from the old curve get the scaled migration offer instead of a plain respec.
        if (LegacyMigration.isLegacy(progress))
        {
            LegacyMigration.offer(player, progress);
            return;
        }

        // Counts every skill rank but the root node's, which every player is granted before this
        // runs. Used only to decide whether the reset is worth a message.
        int spent = progress.getSpentStatPoints();
        for (Map.Entry<ResourceLocation, Integer> rank : progress.getSkillLevels().entrySet())
        {
            if (!rank.getKey().equals(SkillExecutor.ROOT_NODE)) spent += rank.getValue();
        }
        boolean worthSaying = spent > 0 || progress.getLevel() > 1;

        progress.respecStats();
        progress.respecSkills();
        int levels = Math.max(0, progress.getLevel() - 1);
        // Points are replaced, not added, and rebuilt from the level. Example: level 10 at 3 per
        // level gives 27.
        progress.setStatPoints(levels * AlnoTroConfig.SERVER.statPointsPerLevel.get());
        progress.setSkillPoints(levels * AlnoTroConfig.SERVER.skillPointsPerLevel.get());
        // Stored after the reset so the next call returns early.
        progress.setRespecGeneration(target);

        // The root node was removed by respecSkills and has to be granted again.
        SkillExecutor.grantRoot(player);
        StatCalculator.recalculate(player);

        if (worthSaying)
        {
            player.m_213846_(Component.m_237110_("message.alnotro.tree_reset",
                    progress.getLevel(), progress.getSkillPoints(), progress.getStatPoints())
                    .m_130940_(ChatFormatting.GOLD));
        }
    }
}
