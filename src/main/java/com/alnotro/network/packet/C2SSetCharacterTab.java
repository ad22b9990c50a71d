/*
 * Tells the server which tab the player picked on the character screen. The tab changes only while
 * the player's f_36096_ menu is a CharacterMenu. If the screen has closed or another menu is open
 * when the packet arrives, the packet does nothing.
 */
package com.alnotro.network.packet;

import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: the player switched tabs inside the open character screen; the server
 * mirrors the selection in the menu.
 */
public class C2SSetCharacterTab implements YurussPacket {

    private final int tab;

    public C2SSetCharacterTab(int tab) {
        this.tab = tab;
    }

    public C2SSetCharacterTab(FriendlyByteBuf buf) {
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
        if (player.f_36096_ instanceof CharacterMenu menu) {
            menu.setVisibleTab(tab);
        }
    }
}
