/*
 * Registers the /alnotro command tree with Brigadier. One open branch opens the character menu for
 * the calling player. Every other branch sits behind a level-2 requires check and changes or
 * reports levels, XP, souls, points, stats or respecs for selected players. Branches that read
 * progress from ModCapabilities skip players without it, apply the change, then call
 * ModNetwork.syncProgress so the client sees the new state. Executors return the number of
 * selected players, so the result counts targets even when some had no progress.
 */
package com.alnotro.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.alnotro.AlnoTro;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.level.LegacyMigration;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.core.stat.StatType;
import com.alnotro.event.VanillaXpBridge;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.ModNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkHooks;

/**
 * Server-side ({@code /alnotro}) command tree. Mutations update the player's
 * progress and then sync it to the client.
 */
public final class AlnoTroCommand {

    private AlnoTroCommand() {}

    /**
     * Every branch is attached to one root node, and the root is registered with the dispatcher
     * only once, at the end, after all children are attached.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = Commands.m_82127_("alnotro");

        // This branch has no requires check, so any player source can run it; it acts only on the
        // caller and always returns 1.
        root.then(Commands.m_82127_("menu").executes(ctx -> {
            ServerPlayer player = ctx.getSource().m_81375_();
            // NetworkHooks creates the CharacterMenu on the server and has the client open the
            // matching screen, titled with the translatable key from AlnoTro.key("gui",
            // "character").
            NetworkHooks.openScreen(player, new SimpleMenuProvider(
                    (id, inv, p) -> new CharacterMenu(id, inv),
                    Component.m_237115_(AlnoTro.key("gui", "character"))));
            return 1;
        }));

        root.then(Commands.m_82127_("level")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 1000))
                                        .executes(ctx -> {
                                            // The argument type bounds the level to 1..1000, so
                                            // LevelUpService.setLevel never receives zero or a
                                            // negative level from this command.
                                            int level = IntegerArgumentType.getInteger(ctx, "level");
                                            var targets = EntityArgument.m_91477_(ctx, "targets");
                                            targets.forEach(p -> LevelUpService.setLevel(p, level));
                                            // Feedback is sent once with the level, not once per
                                            // target, and it is sent even when the selector
                                            // matched several players.
                                            feedback(ctx.getSource(), "command.alnotro.level_set", level);
                                            return targets.size();
                                        }))))
                .then(Commands.m_82127_("query")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(ctx -> {
                                    var targets = EntityArgument.m_91477_(ctx, "targets");
                                    for (ServerPlayer p : targets) {
                                        // Players without progress produce no message but are
                                        // still counted in the returned total.
                                        PlayerProgress progress = ModCapabilities.progress(p);
                                        if (progress != null) {
                                            // One message per player carries their profile name,
                                            // level, current XP and the XP still needed for the
                                            // next level, in that order.
                                            feedback(ctx.getSource(), "command.alnotro.level_query",
                                                    p.m_36316_().getName(),
                                                    progress.getLevel(), progress.getXp(),
                                                    progress.getXpToNextLevel());
                                        }
                                    }
                                    return targets.size();
                                }))));

        root.then(Commands.m_82127_("xp")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                .executes(ctx -> {
                                    // The amount is at least 0, so this branch can only add XP; an
                                    // amount of 0 still calls addXp for each target.
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    var targets = EntityArgument.m_91477_(ctx, "targets");
                                    targets.forEach(p -> LevelUpService.addXp(p, amount));
                                    feedback(ctx.getSource(), "command.alnotro.xp_given", amount);
                                    return targets.size();
                                }))));

        root.then(Commands.m_82127_("souls")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                .executes(ctx -> {
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    var targets = EntityArgument.m_91477_(ctx, "targets");
                                    targets.forEach(p -> {
                                        PlayerProgress progress = ModCapabilities.progress(p);
                                        if (progress != null) {
                                            // Souls are added before VanillaXpBridge.mirror runs,
                                            // so the mirrored values are taken from the updated
                                            // progress, and the sync comes last so the client
                                            // receives that final state.
                                            progress.addSouls(amount);
                                            VanillaXpBridge.mirror(p, progress);
                                            ModNetwork.syncProgress(p, true);
                                        }
                                    });
                                    feedback(ctx.getSource(), "command.alnotro.souls_given", amount);
                                    return targets.size();
                                }))));

        root.then(Commands.m_82127_("points")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("kind", StringArgumentType.word())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                                        .executes(ctx -> {
                                            // The kind is compared with "skill" ignoring case, so
                                            // "Skill" or "SKILL" adds skill points, while every
                                            // other word, such as "stat" or "foo", adds stat
                                            // points.
                                            String kind = StringArgumentType.getString(ctx, "kind");
                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                            var targets = EntityArgument.m_91477_(ctx, "targets");
                                            for (ServerPlayer p : targets) {
                                                PlayerProgress progress = ModCapabilities.progress(p);
                                                if (progress == null) continue;
                                                if ("skill".equalsIgnoreCase(kind)) progress.addSkillPoints(amount);
                                                else progress.addStatPoints(amount);
                                                // This branch syncs each player but sends no
                                                // feedback message to the source.
                                                ModNetwork.syncProgress(p, true);
                                            }
                                            return targets.size();
                                        })))));

        // Acts on the calling player only, with no target argument, and returns 1 whether or not
        // that player has progress.
        root.then(Commands.m_82127_("migration_preview")
                .requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    PlayerProgress progress = ModCapabilities.progress(player);
                    if (progress != null) LegacyMigration.preview(player, progress);
                    return 1;
                }));

        root.then(Commands.m_82127_("respec")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .executes(ctx -> {
                            var targets = EntityArgument.m_91477_(ctx, "targets");
                            for (ServerPlayer p : targets) {
                                PlayerProgress progress = ModCapabilities.progress(p);
                                if (progress == null) continue;
                                // Stats are reset and skills refunded before
                                // StatCalculator.recalculate, so derived values reflect both
                                // changes; the sync runs last so the client gets the recalculated
                                // state.
                                progress.respecStats();
                                SkillExecutor.refundSkills(p, progress);
                                StatCalculator.recalculate(p);
                                ModNetwork.syncProgress(p, true);
                            }
                            feedback(ctx.getSource(), "command.alnotro.respec_done");
                            return targets.size();
                        })));

        root.then(Commands.m_82127_("stat")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 10000))
                                        .executes(ctx -> {
                                            // The stat name is resolved before any target is read;
                                            // an unknown name sends an error and returns 0, so no
                                            // player is changed.
                                            StatType type = StatType.byName(StringArgumentType.getString(ctx, "stat"));
                                            if (type == null) {
                                                ctx.getSource().m_81352_(
                                                        Component.m_237115_("command.alnotro.unknown_stat"));
                                                return 0;
                                            }
                                            int value = IntegerArgumentType.getInteger(ctx, "value");
                                            var targets = EntityArgument.m_91477_(ctx, "targets");
                                            for (ServerPlayer p : targets) {
                                                PlayerProgress progress = ModCapabilities.progress(p);
                                                if (progress == null) continue;
                                                // The value, bounded to 0..10000 by the argument
                                                // type, is written directly and then the player's
                                                // derived stats are recalculated before syncing.
                                                progress.setStat(type, value);
                                                StatCalculator.recalculate(p);
                                                ModNetwork.syncProgress(p, true);
                                            }
                                            return targets.size();
                                        })))));

        dispatcher.register(root);
    }

    /**
     * Builds a translatable message whose placeholders take the given arguments in order, supplied
     * lazily to the source's success output with the flag set to true.
     */
    private static void feedback(CommandSourceStack source, String messageKey, Object... args) {
        source.m_288197_(() -> Component.m_237110_(messageKey, args), true);
    }
}
