// Stand-in for Minecraft's ClientboundUpdateAttributesPacket (the game is not served here): sent by the host's part, not called by alnotro.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** Tells the client the base value and modifiers of some attributes of an entity (entityId), as they are when it is made. */
public class ClientboundUpdateAttributesPacket implements Packet<ClientGamePacketListener>
{
    private final int entityId;
    private final List<AttributeSnapshot> attributes = new ArrayList<>();

    public ClientboundUpdateAttributesPacket(int entityId, Collection<AttributeInstance> instances)
    {
        this.entityId = entityId;
        for (AttributeInstance instance : instances)
        {
            attributes.add(new AttributeSnapshot(instance.m_22099_(), instance.m_22115_(), instance.m_22122_()));
        }
    }

    public int getEntityId() { return entityId; }

    public List<AttributeSnapshot> getValues() { return attributes; }

    public record AttributeSnapshot(Attribute attribute, double base, Set<AttributeModifier> modifiers)
    {
    }
}
