package com.alnotro.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Contract for a mod packet. Encode writes the payload to the buffer; handle
 * is run on the game thread ({@link ModNetwork} enqueues it via
 * {@code ctx.enqueueWork}).
 */
public interface YurussPacket {

    /**
     * Must write fields in exactly the order the decoding constructor reads them.
     */
    void encode(FriendlyByteBuf buf);

    void handle(NetworkEvent.Context ctx);
}
