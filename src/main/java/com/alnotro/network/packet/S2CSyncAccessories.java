/*
 * Ships one accessory loadout tag from server to client, where handle forwards it to
 * ClientPacketHandler.syncAccessories.
 */
package com.alnotro.network.packet;

import com.alnotro.client.ClientPacketHandler;
import com.alnotro.network.YurussPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client accessory loadout sync. */
public class S2CSyncAccessories implements YurussPacket {

    private final CompoundTag data;

    public S2CSyncAccessories(CompoundTag data) {
        this.data = data;
    }

    public S2CSyncAccessories(FriendlyByteBuf buf) {
        CompoundTag t = buf.m_130260_();
        // A missing tag read from the buffer becomes an empty tag, so the client gets an empty
        // loadout rather than null; the sending constructor makes no such check.
        this.data = t == null ? new CompoundTag() : t;
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(data);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.syncAccessories(data));
    }
}
