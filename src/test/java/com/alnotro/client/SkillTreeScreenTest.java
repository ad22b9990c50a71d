package com.alnotro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.AlnoTro;
import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.client.gui.SkillTreeScreen;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.network.ModNetwork;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SkillTreeScreenTest extends ClientTestBase
{
    private static final ResourceLocation CLEAVE = AlnoTro.id("cleave");
    /** An empty node's fill, and the same dimmed by a search that passes it by. */
    private static final int EMPTY = 0xFF14110E;
    private static final int EMPTY_DIMMED = 0x3C14110E;

    private SkillTreeScreen screen;

    /** The name of the node under the mouse, from its tooltip ("" for none). */
    private String nodeAt(int x, int y) {
        List<String> tooltip = frame(x, y).tooltipLines;
        return tooltip.isEmpty() ? "" : tooltip.get(0);
    }

    private void click(int x, int y) {
        screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
    }

    @Test
    void theTreeDrawsPansZoomsSearchesAndTakesRanksUpAndBindsNodes() {
        progress().setSkillPoints(20);
        ModNetwork.syncProgress(host.player, true);
        ModKeyBindings.OPEN_CHARACTER.press();
        host.tick();
        CharacterScreen parent = (CharacterScreen) host.client.f_91080_;
        Screen.controlDown = true;
        parent.m_7933_(GLFW.GLFW_KEY_3, 0, 0);
        Screen.controlDown = false;
        parent.m_6375_(parent.f_97735_ + 100, parent.f_97736_ + 170, 0);
        screen = assertInstanceOf(SkillTreeScreen.class, host.client.f_91080_);

        // Recentred on the root alone: zoom 0.6 round the canvas centre (213, 117); Cleave sits 70 left of it.
        click(190, 10);
        assertTrue(frame(0, 0).drawnText.containsAll(List.of("Skill Tree", "Lv " + progress().getLevel())));
        assertEquals("Awakening", nodeAt(213, 117));
        assertEquals("Cleave", nodeAt(171, 117));
        click(171, 117);
        assertEquals(1, progress().getSkillLevel(CLEAVE));
        click(171, 117);
        assertEquals(2, progress().getSkillLevel(CLEAVE), "a click on an owned node ranks it up");
        screen.m_7933_(GLFW.GLFW_KEY_X, 0, 0);
        assertEquals(CLEAVE, progress().getSkillInSlot(1));

        // Dragging 50 right moves the tree with the mouse; a notch of zoom over Cleave keeps it under the mouse.
        screen.m_6375_(300, 150, 0);
        screen.m_7979_(350, 150, 0, 50, 0);
        screen.m_6348_(350, 150, 0);
        assertEquals("Cleave", nodeAt(221, 117));
        screen.m_6050_(221, 117, 1);
        assertEquals("Cleave", nodeAt(221, 117));
        assertEquals("Awakening", nodeAt(271, 117));
        // Recentred on root and Cleave: their middle at the centre, zoom 0.45.
        click(190, 10);
        assertEquals("Awakening", nodeAt(229, 117));

        assertTrue(frame(0, 0).fills.stream().anyMatch(fill -> fill.colour() == EMPTY));
        click(280, 10);
        for (char c : "cleave".toCharArray()) screen.m_5534_(c, 0);
        GuiGraphics searched = frame(0, 0);
        assertTrue(searched.fills.stream().anyMatch(fill -> fill.colour() == EMPTY_DIMMED));
        assertFalse(searched.fills.stream().anyMatch(fill -> fill.colour() == EMPTY));

        screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertEquals(parent, host.client.f_91080_);

        // Back on the Skills tab, the skill picked in the tree binds to a bar slot by a click or a slot key.
        int barY = parent.f_97736_ + 186;
        parent.m_6375_(parent.f_97735_ + 130, barY, 0);
        assertEquals(CLEAVE, progress().getSkillInSlot(0));
        parent.m_7933_(GLFW.GLFW_KEY_C, 0, 0);
        assertEquals(CLEAVE, progress().getSkillInSlot(2));
        // A tree closed with nothing picked leaves a left-clicked slot as it is; a right-click clears it.
        parent.m_6375_(parent.f_97735_ + 100, parent.f_97736_ + 170, 0);
        host.client.f_91080_.m_7379_();
        parent.m_6375_(parent.f_97735_ + 170, barY, 0);
        assertEquals(CLEAVE, progress().getSkillInSlot(2));
        parent.m_6375_(parent.f_97735_ + 170, barY, 1);
        assertNull(progress().getSkillInSlot(2));
    }
}
