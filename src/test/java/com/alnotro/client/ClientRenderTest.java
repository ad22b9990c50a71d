/*
 * Renders toasts, tooltips, soul-cost labels, mob nameplates and worn accessories through the host
 * client, then checks the drawn text, the tooltip lines and colours, and the rendered items. Tests
 * that change shared state (config values, inventory slots, worn accessories, the client's hit
 * result, spawned mobs) put it back in finally blocks, so an assertion failure does not leak into
 * later tests.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.MobData;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.config.AlnoTroConfig;
import com.alnotro.config.ClientConfig.HologramMode;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.accessory.AccessoryType;
import com.alnotro.core.affix.AffixRoller;
import com.alnotro.core.rarity.ItemRarity;
import com.alnotro.item.ItemStats;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.S2CLevelUp;
import com.alnotro.registry.ModItems;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import java.util.UUID;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.Test;

class ClientRenderTest extends ClientTestBase
{
    @Test
    void theLevelUpToastShowsTheLevelAndPointsThenHides() {
        host.client.m_91300_().m_94919_();
        // Two level-ups arrive: one to level 7 and one to level 10, both with 3 stat and 2 skill
        // points. Only the second has its last flag set, and it is the one that adds the
        // accessory-slot line. Both toasts show in the same frame.
        ModNetwork.toPlayer(host.player, new S2CLevelUp(7, 3, 2, false));
        ModNetwork.toPlayer(host.player, new S2CLevelUp(10, 3, 2, true));
        assertTrue(frame(0, 0).drawnText.containsAll(List.of("Level 7!", "+3 stat, +2 skill points", "Level 10!",
                "New accessory slot unlocked!")));
        // Moving Util.skippedMillis forward by five seconds lets the next frame find both toasts
        // timed out and removed.
        Util.skippedMillis += 5000;
        frame(0, 0);
        assertTrue(host.client.m_91300_().toasts().isEmpty());
    }

    @Test
    void tooltipsShowGearStatsAndAccessoriesInTheScreensColours() {
        ItemStack sword = new ItemStack(Items.f_42383_);
        // The seeded random (seed 7) gives the same epic identity at item level 60 on every run,
        // and enhancement 3 is set on top of it.
        AffixRoller.applyIdentity(sword, RandomSource.m_216335_(7L), 60, ItemRarity.EPIC);
        ItemStats.setEnhancement(sword, 3);
        Inventory inventory = host.player.m_150109_();
        inventory.m_6836_(0, sword);
        inventory.m_6836_(1, new ItemStack(ModItems.RING_OF_VIGOR.get()));
        try {
            host.client.f_91066_.f_92092_.press();
            host.tick();
            CharacterScreen screen = assertInstanceOf(CharacterScreen.class, host.client.f_91080_);
            List<Slot> slots = screen.m_6262_().f_38839_;
            // Finds the menu slot backed by index 0 of the client player's inventory, where the
            // sword is. The mouse is placed 8 in from the slot's top left.
            Slot first = slots.stream().filter(s -> s.f_40218_ == host.client.f_91074_.m_150109_() && s.getSlotIndex() == 0).findFirst().orElseThrow();
            GuiGraphics graphics = frame(screen.f_97735_ + first.f_40220_ + 8, screen.f_97736_ + first.f_40221_ + 8);
            List<String> lines = graphics.tooltipLines;
            // The enhancement shows as a +3 prefix on the tooltip's first line.
            assertTrue(lines.get(0).startsWith("+3 "), lines.toString());
            assertTrue(lines.containsAll(List.of("◈ Affixes", text("tooltip.alnotro.flavour_epic"))), lines.toString());
            assertTrue(lines.stream().anyMatch(line -> line.endsWith(text("tooltip.alnotro.item_level", 60))), lines.toString());
            // Over the character screen the tooltip background is 0xF00E0B09. The same sword drawn
            // with a fresh GuiGraphics after the screen closes gets 0xF0100010 instead.
            assertEquals(0xF00E0B09, graphics.lastTooltipColor.getBackground());

            // The ring is in inventory index 1, which is the slot right after the sword's in the
            // menu's list.
            Slot second = slots.get(slots.indexOf(first) + 1);
            lines = frame(screen.f_97735_ + second.f_40220_ + 8, screen.f_97736_ + second.f_40221_ + 8).tooltipLines;
            // The accessory tooltip opens with its name and its type line, and ends with the
            // item's effect text.
            assertEquals(List.of("Ring of Vigor", text("tooltip.alnotro.accessory", AccessoryType.RING.displayName())),
                    lines.subList(0, 2));
            assertEquals(text("item.alnotro.ring_of_vigor.effect"), lines.get(lines.size() - 1));

            host.client.m_91152_(null);
            GuiGraphics plain = new GuiGraphics();
            plain.m_280153_(host.client.f_91062_, sword, 0, 0);
            assertEquals(0xF0100010, plain.lastTooltipColor.getBackground());
        } finally {
            // Empties both slots again even when an assertion fails, since the inventory is shared
            // with later tests.
            inventory.m_6836_(0, ItemStack.f_41583_);
            inventory.m_6836_(1, ItemStack.f_41583_);
        }
    }

    @Test
    void soulCostsShowOnTheAnvilAndTheEnchantingTable() {
        int rate = AlnoTroConfig.SERVER.soulsPerEnchantLevel.get();
        Inventory inventory = host.client.f_91074_.m_150109_();
        AnvilMenu anvil = new AnvilMenu(1, inventory);
        anvil.setMaximumCost(4);
        host.client.m_91152_(new AnvilScreen(anvil, inventory, Component.m_237113_("Repair")));
        // A cost is the level times the server's souls-per-level rate. A maximum cost of 4 shows 4
        // * rate twice: once on a labelled line and once as a bare number.
        assertTrue(frame(0, 0).drawnText.containsAll(List.of(text("gui.alnotro.soul_cost") + ": " + 4 * rate, String.valueOf(4 * rate))));

        EnchantmentMenu table = new EnchantmentMenu(2, inventory);
        // Table rows 2 and 3 get levels 6 and 9. Each row's label is its number, a dot, two spaces
        // and the soul cost.
        table.f_39446_[1] = 6;
        table.f_39446_[2] = 9;
        host.client.m_91152_(new EnchantmentScreen(table, inventory, Component.m_237113_("Enchant")));
        assertTrue(frame(0, 0).drawnText.containsAll(List.of("2.  " + 6 * rate, "3.  " + 9 * rate)));
        AlnoTroConfig.CLIENT.showSoulCosts.set(false);
        try {
            // With showSoulCosts off, the cost label disappears from the next frame.
            assertFalse(frame(0, 0).drawnText.contains("2.  " + 6 * rate));
        } finally {
            AlnoTroConfig.CLIENT.showSoulCosts.set(true);
        }
    }

    @Test
    void mobNameplatesFollowTheHologramMode() {
        Mob zombie = EntityType.ZOMBIE.m_262496_(host.level, new BlockPos(3, 0, 0), MobSpawnType.MOB_SUMMONED);
        // The zombie is spawned in the server level. seen is a separate entity in the client level
        // given the same id, and that id is how ClientProgressCache finds the mob data synced for
        // it.
        Mob seen = EntityType.ZOMBIE.m_20615_(host.client.f_91073_);
        seen.m_20234_(zombie.m_19879_());
        seen.m_6034_(3, 0, 0);
        MobData data = ClientProgressCache.mobData(zombie.m_19879_());
        // The expected title takes its level from the server-side capability of the real zombie.
        String title = "[Lv." + ModCapabilities.mobData(zombie).getLevel() + "]";
        try {
            assertTrue(plate(seen).get(0).startsWith(title), plate(seen).toString());
            // The second plate line is ten bar segments followed by 20.
            assertEquals("▰▰▰▰▰▰▰▰▰▰ 20", plate(seen).get(1));
            AlnoTroConfig.CLIENT.hologramMode.set(HologramMode.ELITE_ONLY);
            // ELITE_ONLY shows a plate exactly when the synced rarity is elite, so this check
            // holds whatever rarity the mob rolled.
            assertEquals(data.getRarity().isElite(), !plate(seen).isEmpty());
            AlnoTroConfig.CLIENT.hologramMode.set(HologramMode.LOOKING_AT);
            // LOOKING_AT draws nothing until f_91077_ holds a hit on the seen entity.
            assertEquals(List.of(), plate(seen));
            host.client.f_91077_ = new EntityHitResult(seen);
            assertTrue(plate(seen).get(0).startsWith(title));
            AlnoTroConfig.CLIENT.hologramMode.set(HologramMode.OFF);
            assertEquals(List.of(), plate(seen));
        } finally {
            // ALWAYS is the mode the earlier assertions rely on, so it is put back before any
            // other test runs.
            AlnoTroConfig.CLIENT.hologramMode.set(HologramMode.ALWAYS);
            host.client.f_91077_ = null;
            zombie.m_146870_();
        }
    }

    /** The text the frame drew over the entity. */
    private List<String> plate(Entity entity) {
        // f_91062_ collects every piece of drawn text. It is cleared before rendering and copied
        // afterwards, so the result holds only this entity's plate.
        host.client.f_91062_.drawnText.clear();
        host.client.m_91290_().renderEntity(entity, 0.0F, new PoseStack(), null, 0xF000F0);
        return List.copyOf(host.client.f_91062_.drawnText);
    }

    @Test
    void accessoriesRenderOnTheLocalPlayerOnly() {
        // The cloak is put on the server player and synced. The client's own player must then
        // render exactly that item, and another LocalPlayer in the same level must render none.
        AccessoryInventory worn = ModCapabilities.accessories(host.player);
        worn.setStackInSlot(AccessorySlot.CLOAK.ordinal(), new ItemStack(ModItems.CLOAK_OF_SHADOWS.get()));
        ModNetwork.syncAccessories(host.player, true);
        List<ItemStack> rendered = host.client.m_91291_().rendered;
        try {
            rendered.clear();
            host.client.m_91290_().renderEntity(host.client.f_91074_, 0.0F, new PoseStack(), null, 0xF000F0);
            assertEquals(List.of(ModItems.CLOAK_OF_SHADOWS.get()), rendered.stream().map(ItemStack::m_41720_).toList());
            rendered.clear();
            // The other player gets a random UUID, so nothing synced for the local player belongs
            // to it.
            LocalPlayer other = new LocalPlayer(host.client.f_91073_, new GameProfile(UUID.randomUUID(), "Other"));
            host.client.m_91290_().renderEntity(other, 0.0F, new PoseStack(), null, 0xF000F0);
            assertEquals(List.of(), rendered);
        } finally {
            // Takes the cloak off and syncs again, so the client's copy matches the server for
            // later tests.
            worn.setStackInSlot(AccessorySlot.CLOAK.ordinal(), ItemStack.f_41583_);
            ModNetwork.syncAccessories(host.player, true);
        }
    }
}
