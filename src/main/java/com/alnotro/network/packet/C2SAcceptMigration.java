/*
 * Carries no payload: both constructors and encode are empty, so the arrival of the packet is the
 * whole message. On the server it queues LegacyMigration.accept for the sending player and does
 * nothing when there is no sender.
 */
package com.alnotro.network.packet;

import com.alnotro.core.level.LegacyMigration;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: the player accepted the legacy-progress migration.
 */
public class C2SAcceptMigration implements YurussPacket {

    public C2SAcceptMigration() {
    }

    public C2SAcceptMigration(FriendlyByteBuf buf) {
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        if (player != null) {
            ctx.enqueueWork(() -> LegacyMigration.accept(player));
        }
    }
}
