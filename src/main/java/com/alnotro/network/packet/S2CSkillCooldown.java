/*
 * Tells the client how many ticks a skill, keyed by ResourceLocation, stays on cooldown; encode
 * writes the id and then the count, the buffer constructor reads them back in that order, and
 * handle forwards both to ClientPacketHandler.setCooldown.
 */
package com.alnotro.network.packet;

import com.alnotro.client.ClientPacketHandler;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client skill cooldown (ticks). */
public class S2CSkillCooldown implements YurussPacket {

    private final ResourceLocation skill;
    private final int ticks;

    public S2CSkillCooldown(ResourceLocation skill, int ticks) {
        this.skill = skill;
        this.ticks = ticks;
    }

    public S2CSkillCooldown(FriendlyByteBuf buf) {
        this.skill = buf.m_130281_();
        this.ticks = buf.m_130242_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(skill);
        buf.m_130130_(ticks);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        // The inner lambda runs only on the client dist, so the server never loads
        // ClientPacketHandler.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.setCooldown(skill, ticks));
    }
}
