/*
 * Sends the progression tag to the client, where handle hands it to
 * ClientPacketHandler.syncProgress; the buffer constructor swaps a missing tag for an empty one,
 * so the handler never gets null.
 */
package com.alnotro.network.packet;

import com.alnotro.client.ClientPacketHandler;
import com.alnotro.network.YurussPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client progression sync. */
public class S2CSyncProgress implements YurussPacket {

    private final CompoundTag data;

    public S2CSyncProgress(CompoundTag data) {
        this.data = data;
    }

    public S2CSyncProgress(FriendlyByteBuf buf) {
        CompoundTag t = buf.m_130260_();
        this.data = t == null ? new CompoundTag() : t;
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(data);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        // The packet counts as handled on either side, but the sync itself runs only on the
        // client.
        ctx.setPacketHandled(true);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.syncProgress(data));
    }
}
