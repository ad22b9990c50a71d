/*
 * Checks that toolTierOverrides entries change harvesting and mining speed. reloadWith writes the
 * list into the server config and posts a Reloading event for that config on the mod bus, so the
 * overrides are read again. harvests equips a tool and asks, through a HarvestCheck event, whether
 * the player may harvest the test block state. The test also captures System.err to check the
 * warning printed for each bad entry, and puts back the stream and the held item in finally.
 */
package com.alnotro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.config.AlnoTroConfig;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** items.toolTierOverrides lets a listed tool harvest (and mine at its own speed) what its override tier can. */
class ToolTierTest
{
    private final Host host = Host.boot();
    /**
     * A bare block built with two block tags; its default state is the block every check and dig
     * in this test works on.
     */
    private final BlockState obsidian = new Block(BlockTags.f_144282_, BlockTags.f_144284_).m_49966_();

    private void reloadWith(List<? extends String> overrides) {
        AlnoTroConfig.SERVER.toolTierOverrides.set(overrides);
        // The Reloading event needs the ModConfig object, found by matching the server spec among
        // the loaded configs.
        ModConfig server = ModLoadingContext.get().getConfigs().stream()
                .filter(config -> config.getSpec() == AlnoTroConfig.SERVER_SPEC).findFirst().orElseThrow();
        host.modBus.post(new ModConfigEvent.Reloading(server));
    }

    private boolean harvests(Item tool) {
        host.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(tool));
        // The false third argument says the block needs no special tool, so only the override
        // decides the result.
        PlayerEvent.HarvestCheck check = new PlayerEvent.HarvestCheck(host.player, obsidian, false);
        MinecraftForge.EVENT_BUS.post(check);
        return check.canHarvest();
    }

    @Test
    void anOverrideLetsAToolHarvestAtItsTierAndBadEntriesAreSkippedWithAWarning() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        ItemStack held = host.player.m_21205_();
        try {
            // One valid entry and three bad ones: no '=', an unknown item, and an unknown tier.
            // The test expects each bad entry to be skipped with a warning while the valid one
            // still applies.
            reloadWith(List.of("minecraft:iron_pickaxe=minecraft:diamond", "minecraft:iron_sword",
                    "minecraft:no_such_pickaxe=minecraft:diamond", "minecraft:iron_sword=minecraft:mithril"));
            // Captured only from here, so the warnings asserted below are those printed after the
            // reload was posted.
            System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
            assertFalse(harvests(Items.f_42383_));
            assertTrue(harvests(Items.f_42385_));
            // The dig starts from speed 1.0, and the override should raise it to the held tool's
            // own speed.
            PlayerEvent.BreakSpeed dig = new PlayerEvent.BreakSpeed(host.player, obsidian, 1.0F, new BlockPos(0, 64, 0));
            MinecraftForge.EVENT_BUS.post(dig);
            assertEquals(6.0F, dig.getNewSpeed()); // the iron pickaxe's own speed
            // Put back before the asserts so a failure message prints to the real stream.
            System.setErr(err);
            String warnings = log.toString(StandardCharsets.UTF_8);
            assertTrue(warnings.contains("'minecraft:iron_sword': expected item=tier"), warnings);
            assertTrue(warnings.contains("unknown item 'minecraft:no_such_pickaxe'"), warnings);
            assertTrue(warnings.contains("unknown tier 'minecraft:mithril'"), warnings);

            // With the default list the override is gone, so the same tool can no longer harvest
            // the block.
            reloadWith(AlnoTroConfig.SERVER.toolTierOverrides.getDefault());
            assertFalse(harvests(Items.f_42385_));
        } finally {
            System.setErr(err);
            host.player.m_8061_(EquipmentSlot.MAINHAND, held);
        }
    }
}
