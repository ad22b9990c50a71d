/*
 * Drives CharacterScreen through the host client. It opens the screen with its key binding,
 * switches tabs with Ctrl and a digit, clicks at points measured from the panel, and fills the
 * upgrade wells of the server's open menu. The tests check that each tab draws its text from the
 * client's synced progress, that buttons change the server's progress and the client's cache, and
 * how the tab strip is walked by Tab, Ctrl+digit and clicks beside the panel. The host,
 * progress(), frame, text and messages come from ClientTestBase.
 */
package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.client.gui.SkillTreeScreen;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.core.stat.StatType;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.ModNetwork;
import com.alnotro.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CharacterScreenTest extends ClientTestBase
{
    private static final ResourceLocation WARRIOR_SKILL = AlnoTro.id("armor_mastery");

    /**
     * The tick between the press and the check is what lets the client act on the key; afterwards
     * f_91080_ must hold a CharacterScreen.
     */
    private CharacterScreen open() {
        ModKeyBindings.OPEN_CHARACTER.press();
        host.tick();
        return assertInstanceOf(CharacterScreen.class, host.client.f_91080_);
    }

    /** Ctrl + the digit: the n-th tab of the strip. */
    private void ctrlDigit(CharacterScreen screen, int n) {
        // controlDown is static, so it is set for this one call only and reset after it. GLFW's
        // digit key codes run in order, so GLFW_KEY_0 + 3 is the key for 3.
        Screen.controlDown = true;
        screen.m_7933_(GLFW.GLFW_KEY_0 + n, 0, 0);
        Screen.controlDown = false;
    }

    private void click(CharacterScreen screen, int x, int y) {
        // Positions are given relative to the screen's f_97735_ and f_97736_, so the tests'
        // numbers stay the same wherever the panel lands. Both calls use the same point.
        screen.m_6375_(screen.f_97735_ + x, screen.f_97736_ + y, 0);
        screen.m_6348_(screen.f_97735_ + x, screen.f_97736_ + y, 0);
    }

    /** Wells of the server's character menu, then a tick. */
    private void fillWells(ItemStack target, ItemStack material) {
        // The cast holds only while the character menu is the server player's open menu, so call
        // this after open(). The tick afterwards lets the filled wells take effect before the next
        // frame is drawn.
        CharacterMenu menu = (CharacterMenu) host.player.f_36096_;
        menu.f_38839_.get(CharacterMenu.UPGRADE_ITEM_SLOT).m_5852_(target);
        menu.f_38839_.get(CharacterMenu.UPGRADE_MATERIAL_SLOT).m_5852_(material);
        host.tick();
    }

    @Test
    void everyTabDrawsFromTheSyncedCache() {
        // Souls and points come from commands, and a skill level is set directly. A forced sync
        // then copies everything to the client before the screen opens, since the tabs read the
        // synced cache.
        host.command("/alnotro souls Dev 12345");
        host.command("/alnotro points Dev stat 5");
        host.command("/alnotro points Dev skill 3");
        progress().setSkillLevel(WARRIOR_SKILL, 1);
        ModNetwork.syncProgress(host.player, true);
        CharacterScreen screen = open();

        int level = progress().getLevel();
        ctrlDigit(screen, 1);
        // The Inventory tab shows the level and the XP as "xp / xp to next level".
        assertTrue(frame(0, 0).drawnText.containsAll(List.of("Inventory", "Lv " + level,
                progress().getXp() + " / " + progress().getXpToNextLevel())));
        ctrlDigit(screen, 2);
        // 12345 souls are expected in the compact form 12.3k. The reset shows as free because no
        // reset has been made yet.
        assertTrue(frame(0, 0).drawnText.containsAll(List.of("Character", "Level " + level, "12.3k", "Stat points: " + progress().getStatPoints(),
                "Strength", "Luck", "Physical dmg", "Reset: free")));
        ctrlDigit(screen, 3);
        // The Warrior branch shows the total cost of its skill at level 1, read from the client's
        // skill registry.
        String warrior = String.valueOf(SkillRegistry.getClient(WARRIOR_SKILL).totalCost(1));
        List<String> skills = frame(0, 0).drawnText;
        assertTrue(skills.containsAll(List.of("Skills", "Skill points: " + progress().getSkillPoints(), "Warrior", warrior, "Open Skill Tree")), skills.toString());
        ctrlDigit(screen, 4);
        fillWells(new ItemStack(Items.f_42383_), new ItemStack(ModItems.UPGRADE_STONE.get()));
        // A sword with one upgrade stone in the wells shows an enhancement of +0.
        assertTrue(frame(0, 0).drawnText.containsAll(List.of("Forge", "Enhancement: +0")));
        ctrlDigit(screen, 5);
        List<String> bestiary = frame(0, 0).drawnText;
        assertTrue(bestiary.contains("Biomes discovered: " + progress().getDiscoveredBiomes().size()), bestiary.toString());
        // The biome count must match the progress's discovered set, and at least one bestiary line
        // must start with the HP multiplier x1.0.
        assertTrue(bestiary.stream().anyMatch(line -> line.startsWith("HP x1.0")), bestiary.toString());
    }

    @Test
    void buttonsSendTheirPackets() {
        // There are six points: five for the Shift click on Strength and one for the plain click
        // on Luck.
        progress().setStatPoints(6);
        ModNetwork.syncProgress(host.player, true);
        CharacterScreen screen = open();
        ctrlDigit(screen, 2);
        host.tick();
        // "+" of Strength, with Shift: five points.
        Screen.shiftDown = true;
        click(screen, 110, 91);
        Screen.shiftDown = false;
        // No tick runs between the click and these checks, so the server's stat and the client's
        // cached stat must both already show the five points.
        assertEquals(5, progress().getStat(StatType.STRENGTH));
        assertEquals(5, ClientProgressCache.progress().getStat(StatType.STRENGTH));
        // Each stat's row sits 15 below the one before, in ordinal order, so Luck's button is
        // found from Strength's by its ordinal.
        click(screen, 110, 91 + StatType.LUCK.ordinal() * 15);
        assertEquals(1, ClientProgressCache.progress().getStat(StatType.LUCK));

        // Branch reset (the first reset is free), then the full reset, paid with a scroll the server gives.
        progress().setSkillLevel(WARRIOR_SKILL, 1);
        ModNetwork.syncProgress(host.player, true);
        ctrlDigit(screen, 3);
        host.tick();
        click(screen, 236, 76);
        assertEquals(0, progress().getSkillLevel(WARRIOR_SKILL));
        // Checks that the branch is empty again and that the only chat message is the one for a
        // free reset.
        assertEquals(List.of(text("message.alnotro.respec_done_free")), messages());
        // The scroll goes into the server player's inventory, after which the Character tab offers
        // the full reset paid with a scroll.
        host.player.m_150109_().m_36054_(new ItemStack(ModItems.SCROLL_OF_OBLIVION.get()));
        ctrlDigit(screen, 2);
        host.tick();
        assertTrue(frame(0, 0).drawnText.contains(text("gui.alnotro.respec_scroll")));
        click(screen, 20, 200);
        // After the full reset, all six points are back in the client cache: five from Strength
        // and one from Luck.
        assertEquals(0, progress().getStat(StatType.STRENGTH));
        assertEquals(6, ClientProgressCache.progress().getStatPoints());
        assertEquals(0, ClientProgressCache.progress().getStat(StatType.LUCK));

        // The forge's enhance button takes a stone from the server's well; at +0 it always succeeds.
        ctrlDigit(screen, 4);
        fillWells(new ItemStack(Items.f_42383_), new ItemStack(ModItems.UPGRADE_STONE.get(), 3));
        click(screen, 150, 30);
        // There were three stones in the well, so one click leaves two, read from the server menu
        // straight away. The +1 text needs a tick before it is drawn.
        assertEquals(2, ((CharacterMenu) host.player.f_36096_).getUpgradeMaterial().m_41613_());
        host.tick();
        assertTrue(frame(0, 0).drawnText.contains("Enhancement: +1"));

        ctrlDigit(screen, 3);
        host.tick();
        click(screen, 100, 170);
        // The Open Skill Tree button replaces the character screen with SkillTreeScreen.
        assertInstanceOf(SkillTreeScreen.class, host.client.f_91080_);
    }

    @Test
    void theStripOffersTheTabsButAccessoriesAndCuriosInIdOrder() {
        CharacterScreen screen = open();
        CharacterMenu menu = screen.m_6262_();
        // Ctrl+1 selects the first tab of the strip, id 0, as the starting point for the Tab walk.
        ctrlDigit(screen, 1);
        List<Integer> tabs = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            screen.m_7933_(GLFW.GLFW_KEY_TAB, 0, 0);
            tabs.add(menu.getVisibleTab());
        }
        Screen.shiftDown = true;
        for (int i = 0; i < 2; i++) {
            screen.m_7933_(GLFW.GLFW_KEY_TAB, 0, 0);
            tabs.add(menu.getVisibleTab());
        }
        Screen.shiftDown = false;
        // From 0, Tab gives 1, 2, 4, 5 and wraps to 0 and 1, and id 3 never appears. Shift+Tab
        // then goes back from 1 to 0 and wraps to 5.
        assertEquals(List.of(1, 2, 4, 5, 0, 1, 0, 5), tabs);

        tabs.clear();
        for (int n = 1; n <= 6; n++) {
            ctrlDigit(screen, n);
            tabs.add(menu.getVisibleTab());
        }
        for (int row = 0; row < 5; row++) {
            click(screen, -20, 10 + row * 26);
            tabs.add(menu.getVisibleTab());
        }
        // Ctrl+1 to Ctrl+5 give 0, 1, 2, 4, 5. Ctrl+6, past the last tab, leaves 5 selected.
        // Clicks left of the panel, one row per 26 units down, give the same five ids in order.
        assertEquals(List.of(0, 1, 2, 4, 5, 5, 0, 1, 2, 4, 5), tabs);
    }
}
