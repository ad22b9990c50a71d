/*
 * Kills summoned zombies of a chosen rarity and level and checks what they drop, then posts a
 * crafting event to check crafted gear. Each kill goes through kill, which summons a level 30
 * zombie at x 500, arms it and deals lethal damage from the player or from a generic source. It
 * then collects the item entities at that x and removes every entity there, so one kill never sees
 * another's drops. killHoldingASword first sets the killer's DROP_QUALITY to 2, while the
 * material-rate loop sets it to 0 itself. The crafting test raises craftRarityChance to 1 and puts
 * back its default in a finally block.
 */
package com.alnotro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.MobData;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.core.rarity.MobRarity;
import com.alnotro.item.accessory.AccessoryItem;
import com.alnotro.item.upgrade.RuneItem;
import com.alnotro.registry.ModAttributes;
import com.alnotro.registry.ModItems;
import com.alnotro.registry.ModSounds;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Gear gets its identity where it enters the game: dropped by a mob a player killed, or crafted. */
class GearDropTest
{
    /**
     * JUnit makes a new instance for each test method, so boot runs once per test.
     */
    private final Host host = Host.boot();

    @Test
    void aLegendaryMobKilledByAPlayerDropsRolledGearMaterialsARuneAnAccessoryAndTheSphere() {
        ServerPlayer killer = host.logIn("Looter");
        // Cleared first so the RARE_DROP check below only sees sounds played by this kill.
        host.level.playedSounds.clear();
        try {
            List<ItemStack> drops = killHoldingASword(MobRarity.LEGENDARY, killer, true);
            ItemStack sword = drops.stream().filter(s -> s.m_150930_(Items.f_42383_)).findFirst().orElseThrow();
            assertTrue(ItemStats.isInitialised(sword));
            // The zombie is level 30, and rolled item levels spread by at most 2 around the mob
            // level (ItemRulesTest sees 48 to 52 for level 50).
            assertTrue(Math.abs(ItemStats.getItemLevel(sword) - 30) <= 2, "item level near the mob's level");
            assertEquals(5, drops.size(), "the sword, a material, a rune, an accessory and the Sphere: " + drops);
            assertTrue(drops.stream().anyMatch(s -> s.m_41720_() instanceof RuneItem));
            ItemStack accessory = drops.stream().filter(s -> s.m_41720_() instanceof AccessoryItem).findFirst().orElseThrow();
            assertTrue(ItemStats.isInitialised(accessory));
            assertTrue(drops.stream().anyMatch(s -> s.m_150930_(ModItems.SPHERE_OF_EXALTATION.get())));
            assertTrue(host.level.playedSounds.contains(ModSounds.RARE_DROP.get()));
        } finally {
            // In finally so the killer is taken off the server even when an assertion fails and
            // does not linger into the next test.
            host.server.m_6846_().remove(killer);
        }
    }

    @Test
    void aCommonMobGivesNoRuneAccessoryOrSphereAndAKillWithoutAPlayerChangesNoDrop() {
        ServerPlayer killer = host.logIn("Looter");
        try {
            List<ItemStack> common = killHoldingASword(MobRarity.COMMON, killer, true);
            assertEquals(2, common.size(), "the rolled sword and a material: " + common);
            assertTrue(common.stream().noneMatch(s -> s.m_41720_() instanceof RuneItem || s.m_41720_() instanceof AccessoryItem
                    || s.m_150930_(ModItems.SPHERE_OF_EXALTATION.get())));

            // A generic kill skips every player-only roll: only the held sword drops, and it keeps
            // no rolled stats even though luck is still 2.
            List<ItemStack> unclaimed = killHoldingASword(MobRarity.LEGENDARY, killer, false);
            assertEquals(1, unclaimed.size());
            assertFalse(ItemStats.isInitialised(unclaimed.get(0)));

            // Without luck a common mob drops a material 5% of the time: about 20 in 400 kills.
            killer.m_21051_(ModAttributes.DROP_QUALITY.get()).m_22100_(0.0D);
            // Luck was just set to 0, and killHoldingASword is not called inside the loop, so all
            // 400 kills run without luck.
            int materials = 0;
            // Holding the empty stack, so every stack a kill returns is a material; 400 × 0.05
            // gives the expected 20.
            for (int i = 0; i < 400; i++) materials += kill(MobRarity.COMMON, killer, true, ItemStack.f_41583_).size();
            // A band of ±15 (5 to 35) leaves room for random spread at 400 kills.
            assertTrue(Math.abs(materials - 20) <= 15, materials + " materials");
        } finally {
            host.server.m_6846_().remove(killer);
        }
    }

    /** Kills a level 30 zombie of the rarity holding an iron sword, by the player (with luck 2) or not, and returns its drops. */
    private List<ItemStack> killHoldingASword(MobRarity rarity, ServerPlayer killer, boolean byPlayer) {
        // Set on every call, so a luck of 0 set earlier by the material loop is overwritten before
        // the next sword kill.
        killer.m_21051_(ModAttributes.DROP_QUALITY.get()).m_22100_(2.0D); // every luck roll succeeds
        return kill(rarity, killer, byPlayer, new ItemStack(Items.f_42383_));
    }

    /** Kills a level 30 zombie of the rarity holding the stack, by the player or not, and returns its drops. */
    private List<ItemStack> kill(MobRarity rarity, ServerPlayer killer, boolean byPlayer, ItemStack held) {
        // Spawned at x 500, which is how both the drop collection and the cleanup find this kill's
        // entities.
        Mob zombie = EntityType.ZOMBIE.m_262496_(host.level, new BlockPos(500, 64, 500), MobSpawnType.MOB_SUMMONED);
        MobData data = ModCapabilities.mobData(zombie);
        data.setRarity(rarity);
        // Rarity and level are written before the kill so the drop rolls read them from the mob
        // data.
        data.setLevel(30);
        zombie.m_8061_(EquipmentSlot.MAINHAND, held);
        // A chance above 1 makes the held stack drop on every kill, so the sword is always among
        // the drops.
        zombie.setDropChance(EquipmentSlot.MAINHAND, 2.0F);
        try {
            // 1e9 damage kills in one hit whatever the zombie's health; the damage source alone
            // decides whether a player made the kill.
            zombie.m_6469_(byPlayer ? host.level.m_269111_().m_269075_(killer) : host.level.m_269111_().generic(), 1.0E9F);
            // Only item entities whose block x is 500 count as drops of this zombie.
            return host.level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                    .filter(e -> e.m_20183_().m_123341_() == 500).map(e -> ((ItemEntity) e).m_32055_()).toList();
        } finally {
            // Runs in finally and removes the corpse and all drops at x 500, so each kill in the
            // 400-kill loop counts only its own material.
            host.level.getAllEntities().stream().filter(e -> e.m_20183_().m_123341_() == 500).forEach(e -> e.m_146870_());
        }
    }

    @Test
    void craftedGearMayRollARarityAndSaysSo() {
        // A chance of 1 makes every eligible craft roll a rarity, so the message check below
        // cannot depend on luck.
        AlnoTroConfig.SERVER.craftRarityChance.set(1.0D);
        ServerPlayer crafter = host.logIn("Crafter");
        try {
            ItemStack sword = new ItemStack(Items.f_42383_);
            // An empty four-slot grid, since the event needs a craft container but the handler's
            // result here depends only on the crafted stack.
            Container grid = new SimpleContainer(4);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(crafter, sword, grid));

            assertTrue(ItemStats.isInitialised(sword));
            // The handler's announcement is the most recent message the crafter received.
            String said = crafter.messages.get(crafter.messages.size() - 1).getString();
            assertEquals("Your craft came out " + ItemStats.getRarity(sword).displayName().getString() + "!", said);

            // A stick is not gear, so the same event must leave it with no stored data at all.
            ItemStack stick = new ItemStack(Items.f_42398_);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(crafter, stick, grid));
            assertFalse(ItemStats.hasData(stick));
        } finally {
            host.server.m_6846_().remove(crafter);
            // Restored in finally so a failing test does not leave every later craft rolling a
            // rarity.
            AlnoTroConfig.SERVER.craftRarityChance.set(AlnoTroConfig.SERVER.craftRarityChance.getDefault());
        }
    }
}
