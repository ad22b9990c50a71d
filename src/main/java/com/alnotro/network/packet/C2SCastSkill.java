package com.alnotro.network.packet;

import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: the player pressed a skill hotkey. The server resolves the skill from
 * its own slot assignment — the client never names the skill to cast.
 */
public class C2SCastSkill implements YurussPacket {

    private final int slot;

    public C2SCastSkill(int slot) {
        this.slot = slot;
    }

    public C2SCastSkill(FriendlyByteBuf buf) {
        // Only the slot index travels. Which skill that slot holds is read on the server.
        this.slot = buf.m_130242_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(slot);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        // Without a sending player, nothing is cast.
        if (player != null) {
            SkillExecutor.castFromSlot(player, slot);
        }
    }
}
