/*
 * Sends a migration plan tag and a preview flag to the client, which opens the migration screen
 * through ClientPacketHandler.openMigration once the buffer constructor has rebuilt the fields in
 * encode's order.
 */
package com.alnotro.network.packet;

import com.alnotro.client.ClientPacketHandler;
import com.alnotro.network.YurussPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client request to open the migration screen. */
public class S2COpenMigration implements YurussPacket {

    private final CompoundTag plan;
    private final boolean preview;

    public S2COpenMigration(CompoundTag plan, boolean preview) {
        this.plan = plan;
        this.preview = preview;
    }

    public S2COpenMigration(FriendlyByteBuf buf) {
        this.plan = buf.m_130260_();
        this.preview = buf.readBoolean();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(plan);
        buf.writeBoolean(preview);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        // The plan can be null from either constructor, so null is replaced by an empty tag and
        // the client handler never receives null.
        CompoundTag data = plan == null ? new CompoundTag() : plan;
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.openMigration(data, preview));
    }
}
