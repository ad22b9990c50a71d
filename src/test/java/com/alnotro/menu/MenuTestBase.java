package com.alnotro.menu;

import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.client.gui.CharacterScreen;
import com.alnotro.core.level.LevelUpService;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.packet.C2SOpenCharacterScreen;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import standin.Host;

/** The booted host with the character screen as the player uses it; each test's changes to the player are undone. */
abstract class MenuTestBase
{
    final Host host = Host.boot();
    final Minecraft client = host.client;
    final ServerPlayer player = host.player;
    private CompoundTag savedProgress;
    private final List<ItemStack> savedItems = new ArrayList<>();

    @BeforeEach
    void savePlayer() {
        savedProgress = ModCapabilities.progress(player).serializeNBT();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) savedItems.add(player.m_150109_().m_8020_(i).m_41777_());
        player.m_150109_().m_6211_();
    }

    @AfterEach
    void resetPlayer() {
        if (client.f_91080_ != null) client.f_91080_.m_7379_();
        for (int i = 0; i < savedItems.size(); i++) give(i, savedItems.get(i).m_41777_());
        for (Player p : List.of(player, client.f_91074_)) {
            AccessoryInventory accessories = ModCapabilities.accessories(p);
            for (int i = 0; i < accessories.getSlots(); i++) accessories.setStackInSlot(i, ItemStack.f_41583_);
        }
        ModCapabilities.progress(player).deserializeNBT(savedProgress);
        StatCalculator.recalculate(player);
        player.m_21153_(player.m_21233_());
        ModNetwork.syncProgress(player, true);
        ModNetwork.syncAccessories(player, true);
    }

    /** The client asks for the character menu at the tab, as its keys do; the screen it opens. */
    CharacterScreen open(int tab) {
        ModNetwork.toServer(new C2SOpenCharacterScreen(tab));
        return (CharacterScreen) client.f_91080_;
    }

    CharacterMenu serverMenu() {
        return (CharacterMenu) player.f_36096_;
    }

    /** A mouse click on the middle of the menu slot. */
    void click(CharacterScreen screen, int slot, int button) {
        Slot target = screen.m_6262_().f_38839_.get(slot);
        screen.m_6375_(screen.f_97735_ + target.f_40220_ + 8, screen.f_97736_ + target.f_40221_ + 8, button);
    }

    /** One frame with the mouse at the point; what it drew. */
    GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        client.renderFrame(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** The stack lands in the player's inventory slot on the server. */
    void give(int slot, ItemStack stack) {
        player.m_150109_().m_6836_(slot, stack);
    }

    void setLevel(int level) {
        LevelUpService.setLevel(player, level);
    }
}
