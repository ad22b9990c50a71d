// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game is not served here): only what alnotro calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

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

    @Override
    public void m_9829_(Packet<?> a0) { sent.add(a0); } // send

    public static interface EntityInteraction
    {
    }
}
