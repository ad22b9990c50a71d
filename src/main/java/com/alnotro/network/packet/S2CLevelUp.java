/*
 * Carries four level-up values from server to client: the first constructor builds the packet for
 * sending, encode writes it, the buffer constructor rebuilds it on arrival, and handle passes the
 * values to ClientPacketHandler.onLevelUp.
 */
package com.alnotro.network.packet;

import com.alnotro.client.ClientPacketHandler;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client one-shot level-up notice. */
public class S2CLevelUp implements YurussPacket {

    private final int newLevel;
    private final int statPoints;
    private final int skillPoints;
    private final boolean unlockedSlot;

    public S2CLevelUp(int newLevel, int statPoints, int skillPoints, boolean unlockedSlot) {
        this.newLevel = newLevel;
        this.statPoints = statPoints;
        this.skillPoints = skillPoints;
        this.unlockedSlot = unlockedSlot;
    }

    /**
     * Reads the fields in exactly the order encode writes them, three ints and then the boolean;
     * changing the order on one side only shifts every later value.
     */
    public S2CLevelUp(FriendlyByteBuf buf) {
        this.newLevel = buf.m_130242_();
        this.statPoints = buf.m_130242_();
        this.skillPoints = buf.m_130242_();
        this.unlockedSlot = buf.readBoolean();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(newLevel);
        buf.m_130130_(statPoints);
        buf.m_130130_(skillPoints);
        buf.writeBoolean(unlockedSlot);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        // The packet is marked handled before dispatch, and the nested supplier means
        // ClientPacketHandler is only reached on the client dist.
        ctx.setPacketHandled(true);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.onLevelUp(newLevel, statPoints, skillPoints, unlockedSlot));
    }
}
