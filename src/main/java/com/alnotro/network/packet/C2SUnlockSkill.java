/*
 * Carries one skill id from client to server. The handler passes the sender and the id to
 * SkillExecutor.unlock and makes no check of its own. Without a sending player it does nothing.
 */
package com.alnotro.network.packet;

import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: the player asked to unlock a skill; the server handles the request
 * through {@link SkillExecutor#unlock}.
 */
public class C2SUnlockSkill implements YurussPacket {

    private final ResourceLocation skill;

    public C2SUnlockSkill(ResourceLocation skillId) {
        this.skill = skillId;
    }

    public C2SUnlockSkill(FriendlyByteBuf buf) {
        // Reads the id in the same form that encode writes it, so the two methods must stay
        // paired.
        this.skill = buf.m_130281_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(skill);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        if (player != null) {
            // All decisions about the unlock are left to SkillExecutor.unlock.
            SkillExecutor.unlock(player, skill);
        }
    }
}
