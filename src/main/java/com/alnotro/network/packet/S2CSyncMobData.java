/*
 * Syncs one mob's data tag to the client, keyed by entity id; encode writes the id and then the
 * tag, the buffer constructor reads them in that order, and handle passes both to
 * ClientPacketHandler.syncMobData.
 */
package com.alnotro.network.packet;

import com.alnotro.client.ClientPacketHandler;
import com.alnotro.network.YurussPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client mob data sync for one mob, identified by entity id. */
public class S2CSyncMobData implements YurussPacket {

    private final int entityId;
    private final CompoundTag data;

    public S2CSyncMobData(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    public S2CSyncMobData(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
        CompoundTag t = buf.m_130260_();
        // A null tag from the buffer is swapped for an empty one, so the handler always receives a
        // tag for the given entity id.
        this.data = t == null ? new CompoundTag() : t;
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130079_(data);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.syncMobData(entityId, data));
    }
}
