package com.alnotro.network.packet;

import com.alnotro.AlnoTro;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * C2S: the player asked to open the character screen. The server opens the
 * menu (the menu is server-authored; the client renders the matching screen).
 */
public class C2SOpenCharacterScreen implements YurussPacket {

    private final int tab;

    public C2SOpenCharacterScreen(int tab) {
        this.tab = tab;
    }

    public C2SOpenCharacterScreen(FriendlyByteBuf buf) {
        // Must read fields in the same order encode writes them.
        this.tab = buf.m_130242_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(tab);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }
        // The server creates the CharacterMenu and its window id, and openScreen has the client
        // open the matching screen. The title comes from the gui "character" key. Both menus start
        // on the asked tab: the extra data carries it to the client's.
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider(
                        (windowId, inventory, ignored) -> new CharacterMenu(windowId, inventory, tab),
                        Component.m_237115_(AlnoTro.key("gui", "character"))),
                buf -> buf.m_130130_(tab));
    }

    public int tab() {
        return tab;
    }
}
