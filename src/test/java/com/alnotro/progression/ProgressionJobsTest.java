/*
 * Drives each progression feature through the game events it reacts to: logins and logouts, kills,
 * mining, crafting clicks, player ticks, deaths, respawns and commands. After each event the test
 * checks the player's progress capability, accessory slots, chat messages and the client-side
 * cache and HUD. The private helpers cover the repeated steps: finding the progress, searching
 * messages, totalling earned XP, spawning and killing a zombie, dying and respawning, and counting
 * an item. Every test except the level-up test logs in its own named player and removes it at the
 * end. The level-up test uses the shared HOST.player, so it restores that player's progress in a
 * finally block; tests that change config values also reset them in finally.
 */
package com.alnotro.progression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.client.ClientProgressCache;
import com.alnotro.client.LevelUpToast;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.core.level.XpCurve;
import com.alnotro.core.soul.SoulService;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Jobs 1 to 7 of the progression issue, each from the event the game posts. */
class ProgressionJobsTest
{
    /**
     * Created once when the class loads, so all tests share one server, level and client, and
     * state that one test leaves behind is visible to the next.
     */
    private static final Host HOST = Host.boot();

    private static PlayerProgress progress(ServerPlayer player) { return ModCapabilities.progress(player); }

    /**
     * Matches by substring against every message the player has received so far; nothing clears
     * the list here, so an older message with the same text also passes.
     */
    private static boolean told(ServerPlayer player, String text) {
        return player.messages.stream().anyMatch(message -> message.getString().contains(text));
    }

    /**
     * Gives total XP counted from level 1, so XP earned across a level-up still adds up; for
     * example, at level 3 with 10 XP the result is 65 + 143 + 10 = 218, using the curve values
     * pinned in ProgressionRulesTest.
     */
    private static long earned(PlayerProgress progress) {
        return XpCurve.totalXpForLevel(progress.getLevel()) + progress.getXp();
    }

    private static Mob spawnZombie() {
        Mob zombie = EntityType.ZOMBIE.m_20615_(HOST.level);
        HOST.level.m_7967_(zombie);
        return zombie;
    }

    /**
     * The 100000 damage is far above any zombie's health, and the kill is credited to killer, as
     * the soul test checks right after calling this.
     */
    private static void kill(Mob mob, ServerPlayer killer) {
        mob.m_6469_(mob.m_269291_().m_269075_(killer), 100000.0F);
    }

    /**
     * Respawning yields a different ServerPlayer, so callers must use the returned object and look
     * up the capabilities again; the old object still holds the messages sent during the death.
     */
    private static ServerPlayer dieAndRespawn(ServerPlayer player) {
        player.m_6469_(player.m_269291_().generic(), 100000.0F);
        return HOST.server.m_6846_().respawn(player, false);
    }

    /**
     * Adds up the stack sizes over every slot, so one item split across several stacks is counted
     * in full.
     */
    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(item)) count += player.m_150109_().m_8020_(i).m_41613_();
        }
        return count;
    }

    @Test
    void playerDataIsSavedCopiedOnDeathAndAccessoriesComeBackFromTheBackup() {
        // Level, souls and accessory slot 0 are set first; each later block checks that all three
        // survive a different path.
        ServerPlayer player = HOST.logIn("Keeper");
        LevelUpService.setLevel(player, 5);
        progress(player).setSouls(42);
        ModCapabilities.accessories(player).setStackInSlot(0, new ItemStack(ModItems.RING_OF_VIGOR.get()));

        // Logging out and back in under the same name must load the saved values.
        HOST.server.m_6846_().remove(player);
        player = HOST.logIn("Keeper");
        assertEquals(5, progress(player).getLevel());
        assertEquals(42, progress(player).getSouls());
        assertTrue(ModCapabilities.accessories(player).getStackInSlot(0).m_150930_(ModItems.RING_OF_VIGOR.get()));

        // A death must copy the same three values onto the respawned player object.
        player = dieAndRespawn(player);
        assertEquals(5, progress(player).getLevel());
        assertEquals(42, progress(player).getSouls());
        assertTrue(ModCapabilities.accessories(player).getStackInSlot(0).m_150930_(ModItems.RING_OF_VIGOR.get()));

        // The capability loses its contents; the persisted backup brings them back at the next login.
        ModCapabilities.accessories(player).deserializeNBT(new AccessoryInventory(null).serializeNBT());
        HOST.server.m_6846_().remove(player);
        player = HOST.logIn("Keeper");
        assertTrue(ModCapabilities.accessories(player).getStackInSlot(0).m_150930_(ModItems.RING_OF_VIGOR.get()));
        // The message carries the count of restored items, here the single ring.
        assertTrue(told(player, "1 accessories were returned to you."));

        // Mob data is checked by saving one zombie to a tag and loading it into a second zombie;
        // neither zombie is ever spawned.
        Mob zombie = EntityType.ZOMBIE.m_20615_(HOST.level);
        ModCapabilities.mobData(zombie).setLevel(7);
        Mob loaded = EntityType.ZOMBIE.m_20615_(HOST.level);
        loaded.m_20258_(zombie.m_20240_(new CompoundTag()));
        assertEquals(7, ModCapabilities.mobData(loaded).getLevel());
        HOST.server.m_6846_().remove(player);
    }

    @Test
    void killingAMobLevelsTheLocalPlayerUpAndTellsItsClient() {
        ServerPlayer player = HOST.player;
        PlayerProgress progress = progress(player);
        // HOST.player is shared by other tests, so its whole progress is snapshotted here and
        // restored in the finally block.
        CompoundTag before = progress.serializeNBT();
        try {
            progress.setLevel(1);
            // Recalculating after forcing level 1 puts max mana at its level-1 value, so the
            // level-up adds exactly 1.0 to the baseline read below.
            StatCalculator.recalculate(player);
            // One XP short of the next level, so any reward from one zombie kill must raise the
            // level by exactly one.
            progress.setXp(progress.getXpToNextLevel() - 1);
            int level = progress.getLevel();
            double maxMana = player.m_21133_(ModAttributes.MAX_MANA.get());
            int statPoints = progress.getStatPoints();
            int skillPoints = progress.getSkillPoints();
            player.messages.clear();

            kill(spawnZombie(), player);

            assertEquals(level + 1, progress.getLevel());
            assertEquals(statPoints + AlnoTroConfig.SERVER.statPointsPerLevel.get(), progress.getStatPoints());
            assertEquals(skillPoints + AlnoTroConfig.SERVER.skillPointsPerLevel.get(), progress.getSkillPoints());
            assertEquals(maxMana + 1.0, player.m_21133_(ModAttributes.MAX_MANA.get()), 1e-9);
            Component message = player.messages.stream()
                    .filter(m -> m.getString().startsWith("Level up! You are now level " + (level + 1) + "."))
                    .findFirst().orElseThrow();
            // The part of the message at index 1 must carry the click event that runs the menu
            // command.
            ClickEvent click = message.m_7360_().get(1).m_7383_().m_131182_();
            assertEquals("/alnotro menu", click.m_130623_());
            assertEquals(level + 1, ClientProgressCache.progress().getLevel());
            assertEquals(progress.getXp(), ClientProgressCache.progress().getXp());
            assertEquals(60, ClientProgressCache.levelUpFlashTicks());
            assertTrue(HOST.client.m_91300_().toasts().stream().anyMatch(LevelUpToast.class::isInstance));

            // One /alnotro xp that crosses two levels: the toast shows the points both levels gave.
            HOST.client.m_91300_().m_94919_();
            // The amount is the XP still missing for the current level plus the full cost of the
            // next one, because xpForLevel(n) is the cost of going from n to n + 1; the single
            // command therefore lands exactly at level + 3.
            HOST.command("/alnotro xp Dev " + (progress.getXpToNextLevel() - progress.getXp()
                    + XpCurve.xpForLevel(level + 2)));
            assertEquals(level + 3, progress.getLevel());
            GuiGraphics graphics = new GuiGraphics();
            HOST.client.renderFrame(graphics, 0, 0, 0.0F);
            // The toast sums the two levels' rewards; with 3 stat points per level it would read
            // "+6 stat".
            assertTrue(graphics.drawnText.contains("+" + 2 * AlnoTroConfig.SERVER.statPointsPerLevel.get() + " stat, +"
                    + 2 * AlnoTroConfig.SERVER.skillPointsPerLevel.get() + " skill points"));
        } finally {
            progress.deserializeNBT(before);
            StatCalculator.recalculate(player);
        }
    }

    @Test
    void oresCraftingAndNewBiomesGiveXp() {
        ServerPlayer player = HOST.logIn("Miner");
        PlayerProgress progress = progress(player);
        ResourceLocation id = new ResourceLocation("minecraft", "diamond_ore");
        // The ore block is registered only if it is absent, so a second run in the same registry
        // reuses it instead of registering twice.
        if (!ForgeRegistries.BLOCKS.containsKey(id)) ForgeRegistries.BLOCKS.register(id, new Block(BlockTags.f_144282_));
        // An unregistered block under the same tag, used to show that mining an ordinary block
        // pays nothing.
        Block stone = new Block(BlockTags.f_144282_);

        HOST.mine(player, stone.m_49966_());
        assertEquals(0, progress.getXp());
        HOST.mine(player, ForgeRegistries.BLOCKS.getValue(id).m_49966_());
        assertEquals(60, progress.getXp());

        // Four items go into slot 0 of the player's menu and slot 0 is picked up; the test counts
        // this as a craft worth 8 XP (60 to 68).
        player.f_36095_.f_38839_.get(0).m_5852_(new ItemStack(Items.f_42398_, 4));
        player.f_36095_.m_150399_(0, 0, ClickType.PICKUP, player);
        assertEquals(68, earned(progress));

        player.f_19797_ = 40;
        // The shared level's biome is swapped only for this tick and set back to plains in
        // finally, so other tests do not start in the desert.
        HOST.level.setBiome(Biome.holder(new ResourceLocation("minecraft", "desert")));
        try {
            player.m_8119_();
        } finally {
            HOST.level.setBiome(Biome.plains());
        }
        assertTrue(told(player, "Discovered biome.minecraft.desert!"));
        assertTrue(progress.getDiscoveredBiomes().contains(new ResourceLocation("minecraft", "desert")));
        // Discovery pays 120 scaled by 1.22: Math.round(146.4) = 146, so the expected total is 68
        // + 146 = 214.
        assertEquals(68 + Math.round(120 * (1 + 0.22)), earned(progress));
        HOST.server.m_6846_().remove(player);
    }

    @Test
    void vanillaXpCountsOnlyFromOrbsAndConfiguredCallersAndPlayersDropNone() {
        ServerPlayer player = HOST.logIn("Orbs");
        PlayerProgress progress = progress(player);
        // The orb is worth 7 and is placed at the player's exact position so one tick collects it.
        ExperienceOrb orb = new ExperienceOrb(HOST.level, player.m_20185_(), player.m_20186_(), player.m_20189_(), 7);
        HOST.level.m_7967_(orb);
        player.f_19797_ = 1;
        player.m_8119_();
        assertTrue(orb.m_213877_());
        assertEquals(7, earned(progress));
        // The orb's value is counted as progression XP; the player field checked here must stay 0.
        assertEquals(0, player.f_36079_);
        ExperienceOrb merged = new ExperienceOrb(HOST.level, player.m_20185_(), player.m_20186_(), player.m_20189_(), 3);
        CompoundTag saved = merged.m_20240_(new CompoundTag());
        // Rewriting Count to 4 and loading the tag back makes one orb entity stand for four orbs
        // of 3, so it must pay 12, bringing the total to 19.
        saved.m_128405_("Count", 4);
        merged.m_20258_(saved);
        HOST.level.m_7967_(merged);
        player.f_36101_ = 0;
        player.m_8119_();
        assertTrue(merged.m_213877_());
        assertEquals(7 + 3 * 4, earned(progress), "a merged orb pays for every orb it holds");

        player.m_6756_(10);
        // A direct grant from a caller that is not configured pays nothing, so the total stays 19.
        assertEquals(19, earned(progress));
        List<? extends String> callers = AlnoTroConfig.SERVER.xpDirectGrantCallers.get();
        // This test's package prefix matches the calling class, so the same grant now pays 10
        // (total 29); the previous list is put back in finally.
        AlnoTroConfig.SERVER.xpDirectGrantCallers.set(List.of("com.alnotro.progression."));
        try {
            player.m_6756_(10);
        } finally {
            AlnoTroConfig.SERVER.xpDirectGrantCallers.set(callers);
        }
        assertEquals(29, earned(progress));

        // Posting returns true only when a listener cancels the event, which is how players end up
        // dropping no vanilla XP.
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(player, null, 70)));
        HOST.server.m_6846_().remove(player);
    }

    @Test
    void soulsAreEarnedMirroredSpentByTheAnvilAndPayForMending() {
        ServerPlayer player = HOST.logIn("Souls");
        PlayerProgress progress = progress(player);
        Mob zombie = spawnZombie();
        // The worth is read before the kill; the new player starts with no souls, so after the
        // kill its souls must equal that worth.
        long worth = SoulService.soulsFor(zombie);
        kill(zombie, player);
        assertEquals(worth, progress.getSouls());

        progress.setSouls(60);
        player.f_19797_ = 1;
        player.m_8119_();
        // Souls are mirrored into the player field at 6 souls per unit: 60 souls show as 10.
        assertEquals(10, player.f_36078_);
        // Taking away 3 units costs 3 × 6 = 18 souls, which leaves 42 souls and 7 units.
        player.m_6749_(-3);
        assertEquals(60 - 3 * 6, progress.getSouls());
        assertEquals(7, player.f_36078_);

        ItemStack sword = new ItemStack(Items.f_42383_);
        sword.m_41663_(Enchantments.f_44962_, 1);
        // The sword starts with 20 damage, and the tick at 20 lets the enchantment repair it.
        sword.m_41721_(20);
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        player.f_19797_ = 20;
        player.m_8119_();
        assertEquals(10, sword.m_41773_());
        // Repairing 10 points of damage cost 2 souls out of the 42 left by the previous step,
        // which is 5 durability per soul.
        assertEquals(42 - 2, progress.getSouls());
        HOST.server.m_6846_().remove(player);
    }

    @Test
    void deathsCostXpAndSoulsMoreWhenRepeatedAndDropAccessoriesUnlessKept() {
        ServerPlayer player = HOST.logIn("Mortal");
        LevelUpService.setLevel(player, 12);
        progress(player).setXp(100);
        progress(player).setSouls(50);
        ModCapabilities.accessories(player).setStackInSlot(0, new ItemStack(ModItems.RING_OF_VIGOR.get()));

        player = dieAndRespawn(player);
        // The first death costs 10%: 100 XP becomes 90 and 50 souls become 45, while the level
        // stays 12.
        assertEquals(90, progress(player).getXp());
        assertEquals(45, progress(player).getSouls());
        assertEquals(12, progress(player).getLevel());
        assertFalse(ModCapabilities.accessories(player).isEmpty());

        AlnoTroConfig.SERVER.keepAccessoriesOnDeath.set(false);
        // The pre-death object is kept because the death messages are sent to it, not to the
        // respawned player.
        ServerPlayer dying = player;
        try {
            player = dieAndRespawn(player);
        } finally {
            AlnoTroConfig.SERVER.keepAccessoriesOnDeath.set(true);
        }
        // A second death soon after the first costs 15%: 90 × 0.15 = 13.5, taken as 14 XP, and 45
        // × 0.15 = 6.75, taken as 7 souls.
        assertEquals(90 - 14, progress(player).getXp());
        assertEquals(45 - 7, progress(player).getSouls());
        assertTrue(told(dying, "You lost 14 XP."));
        assertTrue(told(dying, "Died again so soon: this death cost 15%."));
        assertTrue(ModCapabilities.accessories(player).isEmpty());
        // With keeping turned off, the ring must end up in the world as a dropped item entity.
        assertTrue(HOST.level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.m_32055_().m_150930_(ModItems.RING_OF_VIGOR.get())));
        HOST.server.m_6846_().remove(player);
    }

    @Test
    void theRingOfThePhoenixRevivesOncePerCooldown() {
        ServerPlayer player = HOST.logIn("Phoenix");
        ItemStack ring = new ItemStack(ModItems.RING_OF_THE_PHOENIX.get());
        ModCapabilities.accessories(player).setStackInSlot(0, ring);

        // A lethal hit while the ring is in slot 0 must leave the player alive with 10 health, the
        // effect checked below and a message.
        player.m_6469_(player.m_269291_().generic(), 100000.0F);

        assertTrue(player.m_6084_());
        assertEquals(10.0F, player.m_21223_());
        assertTrue(player.m_21023_(MobEffects.f_19607_));
        assertTrue(told(player, "The Ring of the Phoenix pulls you back from death!"));
        // The ring's cooldown is stored on the ring stack itself as the game time at which it is
        // ready again, 12000 ticks from now.
        assertEquals(HOST.level.m_46467_() + 12000L,
                ModCapabilities.accessories(player).getStackInSlot(0).m_41784_().m_128454_("AscPhoenixReady"));
        player.f_19802_ = 0;
        // A second lethal hit during the cooldown must kill the player.
        player.m_6469_(player.m_269291_().generic(), 100000.0F);
        assertFalse(player.m_6084_());
        HOST.server.m_6846_().remove(player);
    }

    @Test
    void theGuideBookIsGivenOnFirstLoginKeptThroughDeathAndByCodexOnce() {
        ServerPlayer player = HOST.logIn("Reader");
        assertEquals(1, count(player, ModItems.GUIDE_BOOK.get()));

        player.m_6469_(player.m_269291_().generic(), 100000.0F);
        // No guide book may be dropped as an item entity when the player dies.
        assertFalse(HOST.level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.m_32055_().m_150930_(ModItems.GUIDE_BOOK.get())));
        player = HOST.server.m_6846_().respawn(player, false);
        assertEquals(1, count(player, ModItems.GUIDE_BOOK.get()));

        // The codex command returns 0 and refuses while the book is still carried.
        assertEquals(0, codex(player));
        assertTrue(told(player, "You already carry the codex."));
        player.m_150109_().m_6211_();
        // After the inventory call, the command returns 1 and the player ends up with exactly one
        // book.
        assertEquals(1, codex(player));
        assertTrue(told(player, "The codex has been placed in your inventory."));
        assertEquals(1, count(player, ModItems.GUIDE_BOOK.get()));
        HOST.server.m_6846_().remove(player);
    }

    /**
     * Runs the codex command as the player and returns its result; a syntax error is rethrown as
     * an AssertionError so the test fails instead of declaring the exception.
     */
    private static int codex(ServerPlayer player) {
        try {
            return HOST.dispatcher.execute("codex", player.m_20203_());
        } catch (CommandSyntaxException e) {
            throw new AssertionError(e);
        }
    }
}
