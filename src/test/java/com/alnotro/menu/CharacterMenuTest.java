/*
 * Checks the character menu through the client screen, then reads the server's open menu. It opens
 * by the vanilla inventory key and the mod's two keys, and switches tabs by click, Tab, Shift+Tab
 * and Ctrl+digit with both menus kept in step. It also checks that the 2x2 grid crafts the guide
 * book through recipes, and that a middle click toggles an accessory's hidden flag and whether the
 * player model draws it.
 */
package com.alnotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.core.accessory.AccessorySlot;
import com.alnotro.core.accessory.IAccessory;
import com.alnotro.registry.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.lwjgl.glfw.GLFW;

class CharacterMenuTest extends MenuTestBase
{
    @ParameterizedTest
    @ValueSource(ints = {0, 1, 2})
    void theInventoryKAndRKeysOpenTheCharacterMenuAtTheirTab(int tab) {
        // The array index is the tab, so each key is paired with the tab it must open and, below,
        // the title that tab must draw.
        KeyMapping key = new KeyMapping[] {client.f_91066_.f_92092_, ModKeyBindings.OPEN_CHARACTER, ModKeyBindings.SKILL_RADIAL}[tab];
        key.press();
        host.tick();
        CharacterScreen screen = assertInstanceOf(CharacterScreen.class, client.f_91080_);
        // The same id on both menus shows the client screen is the one the server opened.
        assertEquals(serverMenu().f_38840_, screen.m_6262_().f_38840_);
        assertEquals(tab, serverMenu().getVisibleTab());
        assertEquals(tab, screen.m_6262_().getVisibleTab());
        assertTrue(render(0, 0).drawnText.contains(new String[] {"Inventory", "Character", "Skills"}[tab]));
    }

    @Test
    void tabClicksTabShiftTabAndCtrlDigitsSwitchBothMenusAndHiddenSlotsTakeNoClicks() {
        give(0, new ItemStack(Items.f_42415_, 3));
        CharacterScreen screen = open(0);
        // The second tile of the tab strip down the panel's left edge.
        screen.m_6375_(screen.f_97735_ - 20, screen.f_97736_ + 6 + 26 + 5, 0);
        assertEquals(1, serverMenu().getVisibleTab());
        // Tab steps from 1 to 2, Shift+Tab goes back to 1, and Ctrl+5 jumps straight to tab 5.
        screen.m_7933_(GLFW.GLFW_KEY_TAB, 0, 0);
        assertEquals(2, serverMenu().getVisibleTab());
        Screen.shiftDown = true;
        screen.m_7933_(GLFW.GLFW_KEY_TAB, 0, 0);
        Screen.shiftDown = false;
        assertEquals(1, serverMenu().getVisibleTab());
        Screen.controlDown = true;
        screen.m_7933_(GLFW.GLFW_KEY_5, 0, 0);
        Screen.controlDown = false;
        assertEquals(5, serverMenu().getVisibleTab());
        assertEquals(5, screen.m_6262_().getVisibleTab());
        // The hotbar is hidden on tab 5, so a click where it would be must pick nothing up and
        // leave all 3 items in inventory slot 0.
        click(screen, CharacterMenu.HOTBAR_START, 0);
        assertTrue(serverMenu().m_142621_().m_41619_());
        assertEquals(3, player.m_150109_().m_8020_(0).m_41613_());
    }

    @Test
    void theTwoByTwoGridCraftsThroughTheRecipeManager() {
        give(0, new ItemStack(Items.f_42517_));
        give(1, new ItemStack(Items.f_151049_));
        CharacterScreen screen = open(0);
        for (int i = 0; i < 2; i++) {
            // Each pass picks up hotbar item i and drops it into grid cell i, filling the first
            // two cells.
            click(screen, CharacterMenu.HOTBAR_START + i, 0);
            click(screen, CharacterMenu.CRAFT_GRID_START + i, 0);
        }
        assertTrue(serverMenu().f_38839_.get(CharacterMenu.CRAFT_RESULT_SLOT).m_7993_().m_150930_(ModItems.GUIDE_BOOK.get()));
        assertTrue(screen.m_6262_().f_38839_.get(CharacterMenu.CRAFT_RESULT_SLOT).m_7993_().m_150930_(ModItems.GUIDE_BOOK.get()));
        // Taking the result must use up every grid cell and leave the result slot empty.
        click(screen, CharacterMenu.CRAFT_RESULT_SLOT, 0);
        assertTrue(serverMenu().m_142621_().m_150930_(ModItems.GUIDE_BOOK.get()));
        for (int i = 0; i < 4; i++) assertTrue(serverMenu().f_38839_.get(CharacterMenu.CRAFT_GRID_START + i).m_7993_().m_41619_());
        assertTrue(serverMenu().f_38839_.get(CharacterMenu.CRAFT_RESULT_SLOT).m_7993_().m_41619_());
    }

    @Test
    void aMiddleClickOnAnEquippedAccessoryHidesItOnThePlayerModelAndAgainShowsIt() {
        setLevel(AccessorySlot.BELT.requiredLevel());
        give(0, new ItemStack(ModItems.BELT_OF_THE_TITAN.get()));
        CharacterScreen screen = open(0);
        click(screen, CharacterMenu.HOTBAR_START, 0);
        click(screen, AccessorySlot.BELT.ordinal(), 0);
        host.tick();
        Slot belt = screen.m_6262_().f_38839_.get(AccessorySlot.BELT.ordinal());
        // The first middle click must set the hidden flag and the second must clear it.
        for (boolean hidden : new boolean[] {true, false}) {
            // A frame is drawn with the mouse over the belt slot before the middle click lands on
            // it.
            render(screen.f_97735_ + belt.f_40220_ + 8, screen.f_97736_ + belt.f_40221_ + 8);
            click(screen, AccessorySlot.BELT.ordinal(), 2);
            ItemStack stack = ModCapabilities.accessories(player).getStackInSlot(AccessorySlot.BELT.ordinal());
            assertEquals(hidden, stack.m_41784_().m_128471_(IAccessory.AccessoryNbt.HIDDEN));
            ItemRenderer items = client.m_91291_();
            // Cleared so only the items drawn by this player render are checked.
            items.rendered.clear();
            ((PlayerRenderer) client.playerRenderers.get("default")).m_7392_(client.f_91074_, 0, 0, new PoseStack(), null, 0);
            assertEquals(!hidden, items.rendered.stream().anyMatch(s -> s.m_150930_(ModItems.BELT_OF_THE_TITAN.get())));
        }
    }
}
