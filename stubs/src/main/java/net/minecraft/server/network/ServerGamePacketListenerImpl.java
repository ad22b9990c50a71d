// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game is not served here): only what alnotro calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkHooks;

/** A player's connection: it records every packet it is asked to send. */
public class ServerGamePacketListenerImpl implements ServerPlayerConnection
{
    /** Every packet sent to this player, in order. */
    public final List<Packet<?>> sent = new ArrayList<>();
    public ServerPlayer f_9743_; // player

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player)
    {
        this.f_9743_ = player;
    }

    /** send: recorded; a slot of the local client's open menu is set there, as the client's handler does. */
    @Override
    public void m_9829_(Packet<?> a0) // send
    {
        sent.add(a0);
        Player client = this == NetworkHooks.localConnection ? Minecraft.m_91087_().f_91074_ : null;
        if (client != null && a0 instanceof ClientboundContainerSetSlotPacket slot && client.f_36096_.f_38840_ == slot.getContainerId()
                && slot.getSlot() >= 0 && slot.getSlot() < client.f_36096_.f_38839_.size())
        {
            client.f_36096_.f_38839_.get(slot.getSlot()).m_5852_(slot.getItem());
        }
    }

    public static interface EntityInteraction
    {
    }
}
