/*
 * Checks the move of a save made on the old level curve: offering the migration at login,
 * accepting it, previewing it, and rescaling old items. Before each test, keep snapshots the
 * player's progress as NBT and puts oldSword into the inventory slot it picks; restore then clears
 * the client screen and migration state, forgets any pending offer, empties the slot, reloads the
 * snapshot and ticks once. The sword helper reads the stack back from that slot, so assertions see
 * whatever the server put there. oldSword is also used by ItemRulesTest's migration test.
 */
package com.alnotro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientPacketHandler;
import com.alnotro.client.gui.MigrationScreen;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.affix.AffixInstance;
import com.alnotro.core.level.LegacyMigration;
import com.alnotro.core.level.XpCurve;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.stat.StatType;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SAcceptMigration;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** A save from the old curve is offered the migration; accepting remaps progress and rescales items. */
class LegacyMigrationTest
{
    private final Host host = Host.boot();
    private final ServerPlayer player = host.player;
    private final PlayerProgress progress = ModCapabilities.progress(player);
    /**
     * Snapshot written by keep and read back by restore, so one test's level, stats and skills
     * never reach another.
     */
    private CompoundTag saved;
    private int slot;

    /** A sword written before data versions: a physical damage affix of 10 at item level 138, needing level 110. */
    static ItemStack oldSword() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        ItemStats.setAffixes(sword, List.of(new AffixInstance(new ResourceLocation("alnotro", "physical_damage_3"), false, 3,
                new ResourceLocation("alnotro", "physical_damage"), AttributeModifier.Operation.ADDITION, 10.0)));
        ItemStats.setItemLevel(sword, 138);
        ItemStats.setRequiredLevel(sword, 110);
        // Data version 0 marks the stack as written before data versions, which is what makes it
        // due for rescaling.
        ItemStats.setDataVersion(sword, 0);
        return sword;
    }

    @BeforeEach
    void keep() {
        saved = progress.serializeNBT();
        slot = player.m_150109_().m_36050_();
        player.m_150109_().m_6836_(slot, oldSword());
        player.messages.clear();
    }

    @AfterEach
    void restore() {
        // Clears the client migration state and closes the screen so the next test's screen check
        // starts from nothing.
        ClientPacketHandler.migrationFinished();
        host.client.m_91152_(null);
        LegacyMigration.forget(player);
        player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        progress.deserializeNBT(saved);
        // One tick after restoring lets the server settle on the reloaded progress before the next
        // test.
        host.tick();
    }

    private ItemStack sword() {
        return player.m_150109_().m_8020_(slot);
    }

    @Test
    void aLegacyLoginIsOfferedTheMigrationAndAcceptingItRemapsLevelStatsSkillsAndItems() {
        progress.setRespecGeneration(0);
        progress.setLevel(138);
        // About 585,000 xp, so a quarter is about 146,000, and that share is what should carry
        // over to level 76.
        long oldCost = Math.round(90.0 * Math.pow(138, 1.78) + 40.0 * 138); // level 138 on the old curve
        progress.setXp(oldCost / 4);
        progress.setStat(StatType.STRENGTH, 20);
        progress.setStat(StatType.VITALITY, 10);
        progress.setStatPoints(0);
        progress.setSkillLevel(new ResourceLocation("alnotro", "agility"), 3);

        // Posting the login event is what makes the server detect the legacy save and send the
        // offer that opens the screen.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertTrue(host.client.f_91080_ instanceof MigrationScreen);
        assertTrue(LegacyMigration.isPending(player));
        // While the offer is pending, 100 ticks pass and the sword must keep data version 0.
        for (int i = 0; i < 100; i++) host.tick();
        assertEquals(0, ItemStats.getDataVersion(sword()), "items wait for the answer");

        double share = progress.getXp() / (double) oldCost; // a biome found on the tick may have added some
        ModNetwork.toServer(new C2SAcceptMigration());
        // Reaching level 76 from level 1 means 75 level-ups, so the stat budget is 75 times the
        // per-level points.
        int budget = 75 * AlnoTroConfig.SERVER.statPointsPerLevel.get();
        assertEquals(76, progress.getLevel());
        assertEquals(XpCurve.xpForLevel(76) * share, progress.getXp(), 2.0);
        assertEquals(budget * 2 / 3, progress.getStat(StatType.STRENGTH)); // the old 2:1 split of the new budget
        assertEquals(budget / 3, progress.getStat(StatType.VITALITY));
        // Accepting resets the skill tree: agility 3 is gone and only the root node stays, at
        // level 1.
        assertEquals(Map.of(SkillExecutor.ROOT_NODE, 1), progress.getSkillLevels());
        assertEquals(75 * AlnoTroConfig.SERVER.skillPointsPerLevel.get(), progress.getSkillPoints());
        assertFalse(LegacyMigration.isLegacy(progress));
        // The physical damage affix of 10 is rescaled to 3.5 in the same step, at the new item
        // level 76.
        assertEquals(3.5, ItemStats.getAffixes(sword()).get(0).value(), 1e-9);
        assertEquals(76, ItemStats.getItemLevel(sword()));
        assertEquals("Character moved to the new curve: level 138 became 76, with 0 stat points and "
                + progress.getSkillPoints() + " skill points to spend.", player.messages.get(player.messages.size() - 1).getString());

        ModNetwork.toServer(new C2SAcceptMigration()); // a second answer finds no offer
        // The ignored second accept must not rescale again, so the value stays at 3.5.
        assertEquals(3.5, ItemStats.getAffixes(sword()).get(0).value(), 1e-9);
    }

    @Test
    void aPreviewCannotBeAcceptedAndOldItemsAreRescaledOnTheTick() {
        int level = progress.getLevel();
        // A preview opens the same screen but leaves no pending offer, so the accept that follows
        // changes nothing and sends no message.
        host.command("/alnotro migration_preview");
        assertTrue(host.client.f_91080_ instanceof MigrationScreen);
        assertFalse(LegacyMigration.isPending(player));
        ModNetwork.toServer(new C2SAcceptMigration());
        assertEquals(level, progress.getLevel());
        assertTrue(player.messages.isEmpty());

        // Without a pending offer, the tick rescales old items on its own: within 100 ticks the
        // sword reaches DATA_VERSION.
        for (int i = 0; i < 100; i++) host.tick();
        assertEquals(ItemStats.DATA_VERSION, ItemStats.getDataVersion(sword()));
        assertEquals(3.5, ItemStats.getAffixes(sword()).get(0).value(), 1e-9);
    }
}
