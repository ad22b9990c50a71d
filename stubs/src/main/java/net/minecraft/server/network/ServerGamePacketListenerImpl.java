// Stand-in for Minecraft's ServerGamePacketListenerImpl (the game is not served here): only what alnotro calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkHooks;

/** A player's connection: it records every packet it is asked to send and hands the local client's to it. */
public class ServerGamePacketListenerImpl implements ServerPlayerConnection
{
    /** Every packet sent to this player, in order. */
    public final List<Packet<?>> sent = new ArrayList<>();
    public ServerPlayer f_9743_; // player

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player)
    {
        this.f_9743_ = player;
    }

    /**
     * send: recorded; for the local client it is handled there, as the client's handler does: a
     * slot is set in the client's inventory menu (container 0) or open menu, and the attributes of
     * this connection's player are set on the client's player.
     */
    @Override
    public void m_9829_(Packet<?> a0) // send
    {
        sent.add(a0);
        Player client = this == NetworkHooks.localConnection ? Minecraft.m_91087_().f_91074_ : null;
        if (client != null && a0 instanceof ClientboundContainerSetSlotPacket slot)
        {
            AbstractContainerMenu menu = slot.getContainerId() == 0 ? client.f_36095_
                : client.f_36096_.f_38840_ == slot.getContainerId() ? client.f_36096_ : null;
            if (menu != null && slot.getSlot() >= 0 && slot.getSlot() < menu.f_38839_.size())
            {
                menu.f_38839_.get(slot.getSlot()).m_5852_(slot.getItem());
            }
        }
        if (client != null && a0 instanceof ClientboundUpdateAttributesPacket update && update.getEntityId() == f_9743_.m_19879_())
        {
            for (ClientboundUpdateAttributesPacket.AttributeSnapshot snapshot : update.getValues())
            {
                AttributeInstance instance = client.m_21051_(snapshot.attribute());
                if (instance == null) continue;
                instance.m_22100_(snapshot.base());
                for (AttributeModifier modifier : instance.m_22122_()) instance.m_22130_(modifier);
                for (AttributeModifier modifier : snapshot.modifiers()) instance.m_22118_(modifier);
            }
        }
    }

    public static interface EntityInteraction
    {
    }
}
