/*
 * Asks the server to put a skill id in one skill-bar slot, or to clear the slot when the id string
 * is empty. The handler drops the request without a reply if any check fails. Only after a change
 * does it send the player a forced progress sync.
 */
package com.alnotro.network.packet;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.skill.Skill;
import com.alnotro.core.skill.SkillKind;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.YurussPacket;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: put an owned active skill in one of the 6 hotbar slots, or clear it
 * (empty skill id). The server re-validates ownership and the skill's kind.
 */
public class C2SAssignSkillSlot implements YurussPacket {

    private final int slot;
    private final String skill;

    public C2SAssignSkillSlot(int slot, @Nullable ResourceLocation skillId) {
        this.slot = slot;
        // A null id is sent as the empty string, which the handler reads as "clear this slot".
        this.skill = skillId == null ? "" : skillId.toString();
    }

    public C2SAssignSkillSlot(FriendlyByteBuf buf) {
        this.slot = buf.m_130242_();
        // Encode and decode both cap the id string at 256 characters, so the limits must match.
        this.skill = buf.m_130136_(256);
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(slot);
        buf.m_130072_(skill, 256);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        // The slot must lie between 0 and SKILL_BAR_SLOTS - 1. With SKILL_BAR_SLOTS at 6, for
        // example, a slot of 6 or -1 is ignored.
        if (player == null || slot < 0 || slot >= PlayerProgress.SKILL_BAR_SLOTS) {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) {
            return;
        }
        // Clearing a slot needs no registry or ownership check.
        if (skill.isEmpty()) {
            progress.setSkillInSlot(slot, null);
            ModNetwork.syncProgress(player, true);
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(skill);
        if (id == null) {
            return;
        }
        Skill def = SkillRegistry.getServer(id);
        // Unknown ids are rejected, and so are skills of any kind other than ACTIVE.
        if (def == null || def.kind() != SkillKind.ACTIVE) {
            return;
        }
        if (progress.getSkillLevel(id) <= 0) {
            return; // can't activate a skill you haven't learned
        }
        progress.setSkillInSlot(slot, id);
        ModNetwork.syncProgress(player, true);
    }
}
