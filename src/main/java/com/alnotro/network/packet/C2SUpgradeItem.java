/*
 * Sends an upgrade action, as an UpgradeAction ordinal, plus one int parameter whose meaning is
 * left to UpgradeService. The server acts only while the sender's f_36096_ menu is a
 * CharacterMenu, and it hands that menu to UpgradeService.perform.
 */
package com.alnotro.network.packet;

import com.alnotro.core.upgrade.UpgradeAction;
import com.alnotro.core.upgrade.UpgradeService;
import com.alnotro.menu.CharacterMenu;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: an item-upgrade action ({@link UpgradeAction} ordinal) from the
 * character screen; only performed while the character menu is open.
 */
public class C2SUpgradeItem implements YurussPacket {

    private final int action;
    private final int parameter;

    public C2SUpgradeItem(UpgradeAction action, int parameter) {
        // The ordinal ties the value sent to the declaration order of UpgradeAction, which must be
        // the same on both sides.
        this.action = action.ordinal();
        this.parameter = parameter;
    }

    public C2SUpgradeItem(FriendlyByteBuf buf) {
        this.action = buf.m_130242_();
        this.parameter = buf.m_130242_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(action);
        buf.m_130130_(parameter);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }
        if (player.f_36096_ instanceof CharacterMenu menu) {
            // The int that was received is turned back into an action by byOrdinal before perform
            // is called.
            UpgradeService.perform(player, menu, UpgradeAction.byOrdinal(action), parameter);
        }
    }
}
