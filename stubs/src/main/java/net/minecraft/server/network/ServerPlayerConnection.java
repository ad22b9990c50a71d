// Stand-in for Minecraft's ServerPlayerConnection (the game is not served here): only what alnotro calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public interface ServerPlayerConnection
{
    void m_9829_(Packet<?> a0); // send
}
