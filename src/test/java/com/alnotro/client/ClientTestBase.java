package com.alnotro.client;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.network.ModNetwork;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.Host;

/** The booted host with the player Dev; each test's changes to Dev's progress and the client are undone after it. */
abstract class ClientTestBase
{
    final Host host = Host.boot();
    private CompoundTag savedProgress;

    @BeforeEach
    void saveProgress() {
        savedProgress = progress().serializeNBT();
    }

    @AfterEach
    void restore() {
        host.client.m_91152_(null);
        Screen.shiftDown = false;
        Screen.controlDown = false;
        host.player.messages.clear();
        progress().deserializeNBT(savedProgress);
        StatCalculator.recalculate(host.player);
        ModNetwork.syncProgress(host.player, true);
    }

    /** Dev's progress on the server. */
    PlayerProgress progress() {
        return ModCapabilities.progress(host.player);
    }

    /** One frame drawn with the mouse at (x, y). */
    GuiGraphics frame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        host.client.renderFrame(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    /** The text of a translation key with its arguments, as the player reads it. */
    static String text(String key, Object... args) {
        return Component.m_237110_(key, args).getString();
    }

    /** The texts of the messages the server sent Dev. */
    List<String> messages() {
        return host.player.messages.stream().map(Component::getString).toList();
    }
}
