/*
 * Works on the TOML files themselves: the server file under the world folder and the client file
 * under the run folder. They are read as text, edited line by line, reloaded through the host and
 * parsed back. Each server-side test keeps the file's text and writes it back in a finally block,
 * then reloads, so later tests start from the defaults. Players logged in for a test are removed
 * the same way. The class boots its own host without the client test base, so it resets the HUD
 * config itself.
 */
package com.alnotro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.client.hud.HudLayoutScreen;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.core.level.LevelUpService;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The operator's server file and the player's client file: written, edited, read back and saved. */
class ConfigFilesTest {
    private final Host host = Host.boot();
    private final Path serverFile = host.worldFolder().resolve("serverconfig/alnotro-server.toml");
    private final Path clientFile = Host.runFolder.resolve("config/alnotro-client.toml");

    /** Replaces each "from" line of the file with its "to" line, as an operator's editor would. */
    private static void edit(Path file, String... fromTo) throws IOException {
        String text = Files.readString(file);
        // Arguments come in from-and-to pairs; an odd count fails on the missing partner.
        for (int i = 0; i < fromTo.length; i += 2) {
            // Each "from" text must be present, so a changed default fails here with that text as
            // the message instead of the edit doing nothing. replace changes every occurrence, not
            // just the first.
            assertTrue(text.contains(fromTo[i]), fromTo[i]);
            text = text.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.writeString(file, text);
    }

    private static CommentedConfig read(Path file) throws IOException {
        // Parses the current file text, so it sees what was last written to disk rather than the
        // values in force.
        return new TomlParser().parse(Files.readString(file));
    }

    @Test
    void firstLoadWritesTheDefaultsWithSectionsAndComments() throws IOException {
        String text = Files.readString(serverFile);
        // Checks the raw text, because section and value comments are lost once parsed.
        assertTrue(text.contains("#Death handling.\n[death]"), "section with its comment");
        assertTrue(text.contains("#Below this character level death costs nothing"), "value comment");
        CommentedConfig file = read(serverFile);
        assertEquals("PERCENT_XP", file.get("death.deathPenalty"));
        // The cast makes the value parse as the decimal 6.0, not as an integer.
        assertEquals(6.0, (Double) file.get("xp_sources.xpMobKillBase"));
        assertEquals(List.of("dev.yuruss.guild."), file.get("xp_sources.xpDirectGrantCallers"));
        assertEquals("BOTTOM_CENTER", read(clientFile).get("hud.level.anchor"));
        assertTrue(Files.readString(clientFile).contains("#Positions are easiest to set with the in-game editor (F6 by default):"));
    }

    @Test
    void editedDeathPenaltyModeTakesALevelOnDeath() throws IOException {
        String original = Files.readString(serverFile);
        ServerPlayer player = host.logIn("CfgDeath");
        try {
            // Level 12 is above the default minimum of 10, below which death costs nothing, so the
            // penalty applies.
            LevelUpService.setLevel(player, 12);
            edit(serverFile, "deathPenalty = \"PERCENT_XP\"", "deathPenalty = \"LOSE_LEVEL\"");
            host.reloadConfigs();

            // The 1000 damage is dealt to kill the player under the edited mode.
            player.m_6469_(player.m_269291_().m_269425_(), 1000.0F);

            // LOSE_LEVEL costs exactly one level, from 12 to 11.
            assertEquals(11, ModCapabilities.progress(player).getLevel());
        } finally {
            Files.writeString(serverFile, original);
            host.reloadConfigs();
            host.server.m_6846_().remove(player);
        }
    }

    @Test
    void editedToolTierOverrideTakesEffectAfterReload() throws IOException {
        String original = Files.readString(serverFile);
        ServerPlayer player = host.logIn("CfgMiner");
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_)); // iron pickaxe
        BlockState obsidian = new Block(BlockTags.f_144284_).m_49966_(); // needs a diamond tool
        try {
            PlayerEvent.HarvestCheck before = new PlayerEvent.HarvestCheck(player, obsidian, false);
            MinecraftForge.EVENT_BUS.post(before);
            // Before the edit, an iron pickaxe fails the harvest check on a block that needs a
            // diamond tool.
            assertFalse(before.canHarvest());

            // Swapping the default entry for one naming the iron pickaxe raises that tool to
            // diamond tier once the configs reload.
            edit(serverFile, "\"yurussadventure:rustavite_pickaxe=minecraft:diamond\"",
                    "\"minecraft:iron_pickaxe=minecraft:diamond\"");
            host.reloadConfigs();

            PlayerEvent.HarvestCheck after = new PlayerEvent.HarvestCheck(player, obsidian, false);
            MinecraftForge.EVENT_BUS.post(after);
            assertTrue(after.canHarvest());
        } finally {
            Files.writeString(serverFile, original);
            host.reloadConfigs();
            host.server.m_6846_().remove(player);
        }
    }

    @Test
    void invalidValuesFallBackToDefaultsAndValidOnesAreRead() throws IOException {
        String original = Files.readString(serverFile);
        ServerConfig server = AlnoTroConfig.SERVER;
        try {
            // Six edits: four values that break their range, type, mode or element rule, an
            // integer where a decimal is expected, and one plainly valid change as a control.
            edit(serverFile,
                    "xpMobKillBase = 6.0", "xpMobKillBase = 20000.0", // above its range
                    "deathPenaltyMinLevel = 10", "deathPenaltyMinLevel = \"ten\"", // wrong type
                    "deathPenalty = \"PERCENT_XP\"", "deathPenalty = \"SOMETIMES\"", // no such mode
                    "xpDirectGrantCallers = [\"dev.yuruss.guild.\"]", "xpDirectGrantCallers = [\" \"]", // bad element
                    "xpMobKillMultiplier = 1.0", "xpMobKillMultiplier = 2", // an integer in a decimal value
                    "deathPenaltyRepeatWindow = 1200", "deathPenaltyRepeatWindow = 600");
            host.reloadConfigs();

            // Broken values fall back to their defaults, instead of keeping the bad value or
            // stopping the load.
            assertEquals(6.0, server.xpMobKillBase.get());
            assertEquals(10, server.deathPenaltyMinLevel.get());
            assertEquals(ServerConfig.DeathPenalty.PERCENT_XP, server.deathPenalty.get());
            assertEquals(List.of("dev.yuruss.guild."), server.xpDirectGrantCallers.get());
            // The integer 2 is widened to 2.0 rather than rejected.
            assertEquals(2.0, server.xpMobKillMultiplier.get());
            assertEquals(600, server.deathPenaltyRepeatWindow.get());
            // The file is corrected to what is in force.
            assertEquals(10, (Integer) read(serverFile).get("death.deathPenaltyMinLevel"));
        } finally {
            Files.writeString(serverFile, original);
            host.reloadConfigs();
        }
    }

    @Test
    void hudElementMovedInTheEditorIsInTheClientFileAfterItCloses() throws IOException {
        ClientConfig.Element level = AlnoTroConfig.CLIENT.level;
        try {
            ModKeyBindings.HUD_LAYOUT.press();
            host.tick();
            HudLayoutScreen editor = assertInstanceOf(HudLayoutScreen.class, host.client.f_91080_);
            editor.m_7933_(258, 0, 0); // Tab selects the level bar
            editor.m_7933_(262, 0, 0); // right arrow nudges it 1px
            editor.m_7933_(256, 0, 0); // Esc closes and saves

            CommentedConfig file = read(clientFile);
            // One nudge right moves x from 0 to 1, while y keeps its default of -22 and the anchor
            // stays BOTTOM_CENTER.
            assertEquals(1, (Integer) file.get("hud.level.x"));
            assertEquals(-22, (Integer) file.get("hud.level.y"));
            assertEquals("BOTTOM_CENTER", file.get("hud.level.anchor"));
        } finally {
            // Only the three changed settings are reset, then saved, so the file on disk is back
            // to the defaults for later tests.
            level.anchor.set(level.anchor.getDefault());
            level.x.set(level.x.getDefault());
            level.y.set(level.y.getDefault());
            AlnoTroConfig.CLIENT_SPEC.save();
        }
    }
}
