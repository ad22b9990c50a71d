/*
 * Drives a player's skill tree on the server: it checks and buys ranks, refunds points for full or
 * per-branch respecs, casts slotted active skills, and passes ticks and damage to each owned
 * skill's behaviour. Every path reads the player's PlayerProgress, resolves ids through the server
 * SkillRegistry map and behaviour keys through SkillBehaviors, and skips ids or behaviours that
 * resolve to null. Changes to points, mana, stamina or cooldowns are followed by
 * ModNetwork.syncProgress so the client copy matches. Failed unlocks or casts are reported through
 * fail.
 */
package com.alnotro.core.skill;

import com.alnotro.AlnoTro;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.config.ServerConfig;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.stat.CombatCaps;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.core.stat.StatType;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.S2CSkillCooldown;
import com.alnotro.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Skill tree control: unlock checks, point spending, respecs, casting and the behaviour hook
 * pipelines. Skills themselves only define node behaviour (see {@link SkillBehavior}).
 */
public final class SkillExecutor {

    /** The root node — "Awakening". */
    public static final ResourceLocation ROOT_NODE = AlnoTro.id("awakening");

    private SkillExecutor() {}

    /** Result of an unlock check. */
    public enum UnlockCheck { OK, MAXED, LEVEL, PARENT, STATS, KEYSTONE_LIMIT, EXCLUDED, NO_POINTS }

    // ---------------------------------------------------------------- unlocking

    /** Diagnoses whether the next point can be put into {@code skill}. */
    public static UnlockCheck check(PlayerProgress progress, Skill skill,
            Function<ResourceLocation, Skill> lookup) {
        // Checks run in a fixed order and the first failure wins, so a maxed node reports MAXED
        // even if the player also lacks level, parents or points; NO_POINTS comes last, so it only
        // shows when every other rule passes.
        int current = progress.getSkillLevel(skill.id());
        if (current >= skill.maxLevel()) return UnlockCheck.MAXED;
        if (progress.getLevel() < skill.requiredLevel()) return UnlockCheck.LEVEL;
        // Every listed parent must own at least one rank; a skill with no parents passes this
        // step.
        for (ResourceLocation parent : skill.parents()) {
            if (progress.getSkillLevel(parent) <= 0) return UnlockCheck.PARENT;
        }
        // Each stat requirement is a minimum, e.g. a requirement of 10 passes at a stat of 10 and
        // fails at 9.
        for (Map.Entry<StatType, Integer> req : skill.statRequirements().entrySet()) {
            if (progress.getStat(req.getKey()) < req.getValue()) return UnlockCheck.STATS;
        }
        // The keystone limit and exclusions only gate the first rank; once a node is owned,
        // further ranks skip both checks.
        if (current == 0) {
            // ownedKeystones counts only nodes with a rank above zero, so this node is not
            // included since current is zero here; with a limit of 2 and two keystones owned, a
            // third is refused.
            if (skill.isKeystone()
                    && ownedKeystones(progress, lookup) >= AlnoTroConfig.SERVER.maxKeystones.get()) {
                return UnlockCheck.KEYSTONE_LIMIT;
            }
            if (conflictWith(progress, skill, lookup) != null) return UnlockCheck.EXCLUDED;
        }
        // The cost depends on the rank being bought, e.g. costOfNextRank(0) prices the first rank.
        if (progress.getSkillPoints() < skill.costOfNextRank(current)) return UnlockCheck.NO_POINTS;
        return UnlockCheck.OK;
    }

    /**
     * Checks against the server registry only.
     */
    public static boolean canUnlock(PlayerProgress progress, Skill skill) {
        return check(progress, skill, SkillRegistry::getServer) == UnlockCheck.OK;
    }

    /** Number of keystone nodes the player currently owns at least one rank in. */
    public static int ownedKeystones(PlayerProgress progress,
            Function<ResourceLocation, Skill> lookup) {
        int count = 0;
        for (Map.Entry<ResourceLocation, Integer> entry : progress.getSkillLevels().entrySet()) {
            Skill owned = lookup.apply(entry.getKey());
            // Ids missing from the registry resolve to null and are not counted.
            if (owned != null && entry.getValue() > 0 && owned.isKeystone()) count++;
        }
        return count;
    }

    /** Returns the first owned skill that conflicts with {@code skill}, or null if it is free to take. */
    @Nullable
    public static Skill conflictWith(PlayerProgress progress, Skill skill,
            Function<ResourceLocation, Skill> lookup) {
        for (Map.Entry<ResourceLocation, Integer> entry : progress.getSkillLevels().entrySet()) {
            // Entries with rank zero can sit in the map and are skipped.
            if (entry.getValue() <= 0) continue;
            Skill owned = lookup.apply(entry.getKey());
            // Exclusion is tested in both directions, so a conflict declared on only one of the
            // two skills still blocks; owned ids missing from the registry are ignored.
            if (owned != null && (skill.excludes().contains(owned.id())
                    || owned.excludes().contains(skill.id()))) {
                return owned;
            }
        }
        return null;
    }

    /** Buys the next rank of a skill, recalculates stats and syncs the client. */
    public static boolean unlock(ServerPlayer player, ResourceLocation id) {
        // Everything is rejected while skills are disabled in the server config, before any
        // lookup.
        if (!AlnoTroConfig.SERVER.enableSkills.get()) return false;
        PlayerProgress progress = ModCapabilities.progress(player);
        Skill skill = SkillRegistry.getServer(id);
        if (progress == null || skill == null) return false;
        UnlockCheck result = check(progress, skill, SkillRegistry::getServer);
        // Only the keystone and exclusion failures get a message and sound; every other failure
        // returns false silently.
        if (result != UnlockCheck.OK) {
            if (result == UnlockCheck.KEYSTONE_LIMIT) fail(player, "message.alnotro.keystone_limit");
            else if (result == UnlockCheck.EXCLUDED) fail(player, "message.alnotro.node_excluded");
            return false;
        }
        // Points are taken at the price of the current rank before the rank is raised; check
        // already ensured the balance covers it, so it cannot go negative here.
        int current = progress.getSkillLevel(id);
        progress.setSkillPoints(progress.getSkillPoints() - skill.costOfNextRank(current));
        progress.setSkillLevel(id, current + 1);

        // Stats are recalculated before the sync so the client receives values that include the
        // new rank.
        StatCalculator.recalculate(player);
        ModNetwork.syncProgress(player, true);
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.LEVEL_UP.get(), SoundSource.PLAYERS, 0.4F, 1.6F);
        return true;
    }

    /** Points currently sunk into the tree (all ranks, by cumulative cost). */
    public static int spentPoints(PlayerProgress progress,
            Function<ResourceLocation, Skill> lookup) {
        int spent = 0;
        for (Map.Entry<ResourceLocation, Integer> entry : progress.getSkillLevels().entrySet()) {
            Skill skill = lookup.apply(entry.getKey());
            // A skill missing from the registry counts one point per rank, e.g. an unknown node at
            // rank 3 counts as 3 points.
            spent += skill == null ? entry.getValue() : skill.totalCost(entry.getValue());
        }
        return spent;
    }

    // ---------------------------------------------------------------- respec

    /** Refunds every spent point and re-grants the root node. */
    public static void refundSkills(ServerPlayer player, PlayerProgress progress) {
        // The refund total is computed before anything is cleared; grantRoot then puts the root
        // rank back, which it only does when the root node is loaded.
        progress.clearSkills(spentPoints(progress, SkillRegistry::getServer));
        grantRoot(player);
    }

    /**
     * Drops every node of {@code branch} (except the root) and, in cascade, every node that has a
     * removed or unowned parent. Returns the number of removed nodes.
     */
    public static int refundBranch(PlayerProgress progress, SkillBranch branch) {
        // The first pass collects the branch's owned nodes, never the root.
        Set<ResourceLocation> removed = new HashSet<>();
        for (ResourceLocation id : progress.getSkillLevels().keySet()) {
            Skill skill = SkillRegistry.getServer(id);
            if (skill != null && skill.branch() == branch && !id.equals(ROOT_NODE)) {
                removed.add(id);
            }
        }
        // Cascade: anything with a removed or unowned parent falls as well.
        boolean changed = true;
        // Repeats until a full pass adds nothing, because a node can be visited before its parent
        // is marked; e.g. if C (child of B) is iterated before B in the pass that removes B, C
        // falls on the next pass.
        while (changed) {
            changed = false;
            for (ResourceLocation id : progress.getSkillLevels().keySet()) {
                if (removed.contains(id) || id.equals(ROOT_NODE)) continue;
                Skill skill = SkillRegistry.getServer(id);
                if (skill == null) continue;
                for (ResourceLocation parent : skill.parents()) {
                    // A parent counts as gone if it is being removed or has no rank, so nodes
                    // already cut off from the tree are swept up too.
                    if (removed.contains(parent) || progress.getSkillLevel(parent) <= 0) {
                        removed.add(id);
                        changed = true;
                        break;
                    }
                }
            }
        }
        // Each node refunds its cumulative cost at its current rank, with the same
        // one-point-per-rank fallback as spentPoints.
        int refund = 0;
        List<ResourceLocation> ids = new ArrayList<>(removed);
        for (ResourceLocation id : ids) {
            Skill skill = SkillRegistry.getServer(id);
            int level = progress.getSkillLevel(id);
            refund += skill == null ? level : skill.totalCost(level);
        }
        progress.removeSkills(ids, refund);
        return ids.size();
    }

    /** Grants the root node if the player lacks it and it is loaded. */
    public static void grantRoot(ServerPlayer player) {
        PlayerProgress progress = ModCapabilities.progress(player);
        // Does nothing if the root is already owned, so repeated calls never stack ranks.
        if (progress == null || progress.getSkillLevel(ROOT_NODE) > 0) return;
        if (SkillRegistry.getServer(ROOT_NODE) == null) return; // pack without the awakening node
        progress.setSkillLevel(ROOT_NODE, 1);
    }

    /** Soul cost of a full respec — grows with level, capped by config. */
    public static long respecSoulPrice(PlayerProgress progress) {
        ServerConfig cfg = AlnoTroConfig.SERVER;
        // The cast to long happens before multiplying so a large per-level price times the level
        // cannot overflow int; e.g. 50 per level at level 30 gives 1500, which a cap of 1000
        // lowers to 1000.
        long price = (long) cfg.respecSoulsPerLevel.get() * progress.getLevel();
        return Math.min(price, cfg.respecSoulsCap.get());
    }

    /** True while the player still has free respecs left. */
    public static boolean hasFreeRespec(PlayerProgress progress) {
        // Strict comparison: with 2 free respecs configured, a player who has used 0 or 1 gets a
        // free one, and after 2 does not.
        return progress.getRespecsUsed() < AlnoTroConfig.SERVER.freeRespecs.get();
    }

    // ---------------------------------------------------------------- activation

    /** Casts whatever skill is bound to the given skill slot. */
    public static boolean castFromSlot(ServerPlayer player, int slot) {
        PlayerProgress progress = ModCapabilities.progress(player);
        // The slot must lie in 0 to SKILL_BAR_SLOTS minus one; an empty slot or a slotted id not
        // in the registry fails without a message.
        if (progress == null || slot < 0 || slot >= PlayerProgress.SKILL_BAR_SLOTS) return false;
        ResourceLocation id = progress.getSkillInSlot(slot);
        if (id == null) return false;
        Skill skill = SkillRegistry.getServer(id);
        if (skill == null) return false;
        // The player's current rank is passed on, so a slotted skill at rank 0 is refused by cast.
        return cast(player, skill, progress.getSkillLevel(id));
    }

    /** Server-authoritative cast: cooldown, mana/stamina, behaviour dispatch. */
    public static boolean cast(ServerPlayer player, Skill skill, int level) {
        // Only ACTIVE skills can be cast; passive and triggered nodes return false.
        if (!AlnoTroConfig.SERVER.enableSkills.get() || level <= 0) return false;
        if (skill.kind() != SkillKind.ACTIVE) return false;
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) return false;
        // Cooldown is checked before costs, so a player on cooldown sees the cooldown message even
        // when also short on mana.
        if (progress.getCooldown(skill.id()) > 0) {
            fail(player, "message.alnotro.skill_on_cooldown");
            return false;
        }
        float manaCost = (float) skill.manaCost(level);
        float staminaCost = (float) skill.staminaCost(level);
        if (progress.getMana() < manaCost) {
            fail(player, "message.alnotro.not_enough_mana");
            return false;
        }
        if (progress.getStamina() < staminaCost) {
            fail(player, "message.alnotro.not_enough_stamina");
            return false;
        }
        // An unknown behaviour key fails before anything is paid, with no message.
        SkillBehavior behavior = SkillBehaviors.get(skill.behavior());
        if (behavior == null) return false;

        // Costs are taken before the behaviour runs, so it sees the post-cost pools; on refusal
        // they are added back, e.g. 100 mana with cost 30 reads 70 during the cast and 100 again
        // after a refusal.
        progress.setMana(progress.getMana() - manaCost);
        progress.setStamina(progress.getStamina() - staminaCost);
        if (!behavior.cast(player, skill, level)) {
            // the cast was refused — refund and stay silent
            progress.setMana(progress.getMana() + manaCost);
            progress.setStamina(progress.getStamina() + staminaCost);
            ModNetwork.syncProgress(player, true);
            return false;
        }
        // The cooldown is applied only after a successful cast, while the sync runs on both
        // outcomes.
        applyCooldown(player, progress, skill, level);
        ModNetwork.syncProgress(player, true);
        return true;
    }

    /** Used by behaviours that trigger automatically instead of being cast; only pays the cooldown. */
    public static boolean tryTriggerAutomatic(ServerPlayer player, Skill skill, int level) {
        PlayerProgress progress = ModCapabilities.progress(player);
        // Unlike cast, this checks neither the config switch, the skill kind nor mana and stamina;
        // only an active cooldown blocks it.
        if (progress == null || progress.getCooldown(skill.id()) > 0) return false;
        applyCooldown(player, progress, skill, level);
        ModNetwork.syncProgress(player, true);
        return true;
    }

    private static void applyCooldown(ServerPlayer player, PlayerProgress progress, Skill skill, int level) {
        double reduction = CombatCaps.cooldownReduction(player);
        // The reduction scales the base cooldown and the result is rounded, e.g. 200 ticks with
        // 0.25 reduction gives 150; a reduction of 1 or more yields zero or less.
        int ticks = (int) Math.round(skill.cooldown(level) * (1.0D - reduction));
        // A non-positive result sets no cooldown and sends no packet, so the skill can be used
        // again at once.
        if (ticks > 0) {
            progress.setCooldown(skill.id(), ticks);
            ModNetwork.toPlayer(player, new S2CSkillCooldown(skill.id(), ticks));
        }
    }

    private static void fail(ServerPlayer player, String key) {
        // Shows the message key in red to the player and plays the SKILL_FAIL sound.
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.SKILL_FAIL.get(), SoundSource.PLAYERS, 0.5F, 1.0F);
    }

    // ---------------------------------------------------------------- hook pipelines

    /** Runs the per-second hook of every owned behaviour. */
    public static void tickPassives(ServerPlayer player, PlayerProgress progress) {
        // Only nodes with a rank above zero whose skill and behaviour both resolve get their
        // onSecond call.
        progress.getSkillLevels().forEach((id, level) -> {
            Skill skill = SkillRegistry.getServer(id);
            if (skill == null || level <= 0) return;
            SkillBehavior behavior = SkillBehaviors.get(skill.behavior());
            if (behavior != null) behavior.onSecond(player, skill, level);
        });
    }

    /** Incoming-damage pipeline — each owned behaviour may modify the amount in turn. */
    public static float modifyIncoming(ServerPlayer player, PlayerProgress progress, float amount,
            @Nullable LivingEntity attacker) {
        // Each behaviour receives the amount as left by the ones before it, so with several
        // modifiers the result follows map iteration order; e.g. a halving and a minus 2 turn 10
        // into 3 or into 4 depending on which runs first.
        float result = amount;
        for (Map.Entry<ResourceLocation, Integer> entry : progress.getSkillLevels().entrySet()) {
            Skill skill = SkillRegistry.getServer(entry.getKey());
            if (skill == null || entry.getValue() <= 0) continue;
            SkillBehavior behavior = SkillBehaviors.get(skill.behavior());
            if (behavior != null) result = behavior.onHurt(player, skill, entry.getValue(), result, attacker);
        }
        return result;
    }

    /** Outgoing-hit pipeline — returns the summed bonus damage each owned behaviour adds to {@code base}. */
    public static float outgoingBonus(ServerPlayer player, PlayerProgress progress,
            float base, LivingEntity target) {
        float bonus = 0F;
        for (Map.Entry<ResourceLocation, Integer> entry : progress.getSkillLevels().entrySet()) {
            Skill skill = SkillRegistry.getServer(entry.getKey());
            if (skill == null || entry.getValue() <= 0) continue;
            SkillBehavior behavior = SkillBehaviors.get(skill.behavior());
            if (behavior != null) {
                // Every behaviour sees the same base rather than a running total, and only its
                // difference from base is added; e.g. base 10 with behaviours returning 12 and 15
                // gives a bonus of 7.
                bonus += behavior.onAttack(player, skill, entry.getValue(), base, target) - base;
            }
        }
        return bonus;
    }
}
