/*
 * Runs mod commands through the host's dispatcher as logged-in players. It checks return codes,
 * the last chat reply, and the progress and attributes each command changes. Missing permission or
 * an out-of-range argument makes execution throw. An unknown stat returns 0 with a reply instead.
 * The first test ends by running a client command that opens the migration screen, then closes it.
 */
package com.alnotro.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientPacketHandler;
import com.alnotro.client.gui.MigrationScreen;
import com.alnotro.core.level.XpCurve;
import com.alnotro.core.stat.StatType;
import com.alnotro.menu.CharacterMenu;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Job 12 of the progression issue: the operator commands and /codex's siblings. */
class CommandJobsTest
{
    private static final Host HOST = Host.boot();

    private static int run(ServerPlayer player, String command) throws CommandSyntaxException {
        // Executes as the player's command source and returns the command's result code.
        return HOST.dispatcher.execute(command, player.m_20203_());
    }

    private static String last(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void operatorCommandsChangeAndReportProgress() throws CommandSyntaxException {
        ServerPlayer player = HOST.logIn("Op");
        PlayerProgress progress = ModCapabilities.progress(player);

        assertEquals(1, run(player, "alnotro level set Op 10"));
        assertEquals("Level set to 10.", last(player));
        assertEquals(10, progress.getLevel());
        // Level 10 grants one stat point and two skill points for each of the nine levels above 1.
        assertEquals(9, progress.getStatPoints());
        assertEquals(18, progress.getSkillPoints());
        run(player, "alnotro xp @s 50");
        assertEquals("Gave 50 XP.", last(player));
        run(player, "alnotro level query Op");
        assertEquals("Op is level 10 (50/" + XpCurve.xpForLevel(10) + " XP).", last(player));
        run(player, "alnotro souls Op 30");
        assertEquals(30, progress.getSouls());
        assertEquals(5, player.f_36078_);
        run(player, "alnotro points Op skill 3");
        run(player, "alnotro points Op stat 2");
        // Adds to the earlier totals: skill 18 + 3 = 21, stat 9 + 2 = 11.
        assertEquals(21, progress.getSkillPoints());
        assertEquals(11, progress.getStatPoints());
        run(player, "alnotro stat Op vitality 4");
        assertEquals(4, progress.getStat(StatType.VITALITY));
        // Max health 20 + 4 × 0.5 + 9 × 0.2 = 23.8.
        assertEquals(20.0 + 4 * 0.5 + 9 * 0.2, player.m_21133_(Attributes.f_22276_), 1e-9);
        run(player, "alnotro respec Op");
        assertEquals("Stats and skills refunded.", last(player));
        assertEquals(0, progress.getStat(StatType.VITALITY));
        // Respec returns the four vitality points: 11 + 4 = 15.
        assertEquals(15, progress.getStatPoints());
        run(player, "alnotro menu");
        assertInstanceOf(CharacterMenu.class, player.f_36096_);
        // Closes the menu before the player is removed.
        player.m_6915_();
        HOST.server.m_6846_().remove(player);

        assertEquals(1, HOST.command("/alnotro migration_preview"));
        assertInstanceOf(MigrationScreen.class, HOST.client.f_91080_);
        // Ends the migration flow before the screen is cleared, so later tests find no open
        // screen.
        ClientPacketHandler.migrationFinished();
        HOST.client.m_91152_(null);
    }

    @Test
    void commandsRefuseMissingPermissionOutOfRangeArgumentsAndUnknownStats() throws CommandSyntaxException {
        ServerPlayer guest = HOST.logIn("Guest");
        // Permission 0 is below what the operator commands require.
        guest.permissionLevel = 0;
        PlayerProgress progress = ModCapabilities.progress(guest);

        assertThrows(CommandSyntaxException.class, () -> run(guest, "alnotro xp Guest 500"));
        assertEquals(0, progress.getXp());
        // The menu command is open to permission 0.
        assertEquals(1, run(guest, "alnotro menu"));
        guest.m_6915_();

        guest.permissionLevel = 2;
        // Level 0, luck 10001 and negative souls each fall outside an argument range, so each
        // throws before running.
        assertThrows(CommandSyntaxException.class, () -> run(guest, "alnotro level set Guest 0"));
        assertThrows(CommandSyntaxException.class, () -> run(guest, "alnotro stat Guest luck 10001"));
        assertThrows(CommandSyntaxException.class, () -> run(guest, "alnotro souls Guest -5"));
        // An unknown stat name passes parsing, so the command itself rejects it with result 0.
        assertEquals(0, run(guest, "alnotro stat Guest charisma 5"));
        assertEquals("Unknown stat.", last(guest));
        // None of the refused commands changed progress.
        assertTrue(progress.getLevel() == 1 && progress.getSouls() == 0);
        HOST.server.m_6846_().remove(guest);
    }
}
