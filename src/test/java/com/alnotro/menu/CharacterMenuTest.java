package com.alnotro.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.client.key.ModKeyBindings;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SOpenCharacterScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import standin.Host;

class CharacterMenuTest
{
    private final Host host = Host.boot();
    private final Minecraft client = host.client;

    @AfterEach
    void closeTheScreen() {
        if (client.f_91080_ != null) client.f_91080_.m_7379_();
    }

    @ParameterizedTest
    @ValueSource(ints = {0, 1, 2})
    void theInventoryKAndRKeysOpenTheCharacterMenuAtTheirTab(int tab) {
        KeyMapping key = new KeyMapping[] {client.f_91066_.f_92092_, ModKeyBindings.OPEN_CHARACTER, ModKeyBindings.SKILL_RADIAL}[tab];
        key.press();
        host.tick();
        CharacterScreen screen = assertInstanceOf(CharacterScreen.class, client.f_91080_);
        CharacterMenu serverMenu = assertInstanceOf(CharacterMenu.class, host.player.f_36096_);
        assertEquals(serverMenu.f_38840_, screen.m_6262_().f_38840_);
        assertEquals(tab, serverMenu.getVisibleTab());
        assertEquals(tab, screen.m_6262_().getVisibleTab());
        GuiGraphics graphics = new GuiGraphics();
        client.renderFrame(graphics, 0, 0, 0);
        assertTrue(graphics.drawnText.contains(new String[] {"Inventory", "Character", "Skills"}[tab]), graphics.drawnText.toString());
    }
}
