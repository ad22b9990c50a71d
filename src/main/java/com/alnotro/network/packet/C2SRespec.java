package com.alnotro.network.packet;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.skill.SkillBranch;
import com.alnotro.core.skill.SkillExecutor;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.event.VanillaXpBridge;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.YurussPacket;
import com.alnotro.registry.ModItems;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: the player asked to re-spend points. The server decides the payment on
 * its own: a free use, a consumed Scroll of Oblivion, or a soul debit — the
 * client never claims a method. Stat respec, full skill respec, both, or
 * (mode 3) one branch, per {@link SkillExecutor#refundBranch}.
 */
public class C2SRespec implements YurussPacket {

    /** Refund target: stat points only. */
    public static final int MODE_STATS = 0;
    /** Refund target: every purchased skill level. */
    public static final int MODE_SKILLS = 1;
    /** Refund target: stats and every skill level at once (one payment). */
    public static final int MODE_BOTH = 2;
    /** Refund target: one branch ({@link #branch} ordinal). */
    public static final int MODE_BRANCH = 3;

    private final int mode;
    private final int branch;

    public C2SRespec(int mode) {
        this(mode, 0);
    }

    public C2SRespec(int mode, int branch) {
        this.mode = mode;
        this.branch = branch;
    }

    public C2SRespec(FriendlyByteBuf buf) {
        this.mode = buf.m_130242_();
        this.branch = buf.m_130242_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(mode);
        buf.m_130130_(branch);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        // Modes outside 0 to 3 are dropped before any payment is looked up.
        if (player == null || mode < MODE_STATS || mode > MODE_BRANCH) {
            return;
        }
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) {
            return;
        }
        // Branch mode sets neither flag; its refund is handled separately below.
        boolean stats = mode == MODE_STATS || mode == MODE_BOTH;
        boolean skills = mode == MODE_SKILLS || mode == MODE_BOTH;
        // Payment methods in order: free use → Scroll of Oblivion →
        // souls. The client only shows the options; the server decides.
        boolean free = SkillExecutor.hasFreeRespec(progress);
        // The inventory is searched only when the respec is not free; -1 means no scroll was
        // found.
        int scrollSlot = free ? -1 : findScroll(player);
        long soulPrice = 0;
        if (!free && scrollSlot < 0) {
            soulPrice = SkillExecutor.respecSoulPrice(progress);
            // A price of zero or less means souls are not accepted, so without a scroll the
            // request stops here.
            if (soulPrice <= 0) {
                player.m_5661_(Component.m_237115_("message.alnotro.respec_needs_scroll")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }
            if (progress.getSouls() < soulPrice) {
                player.m_5661_(Component.m_237110_(
                                "message.alnotro.respec_needs_payment", soulPrice)
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }
        }
        // Refunds run only after payment has been confirmed possible above. The charge itself
        // comes afterwards.
        if (stats) {
            progress.respecStats();
        }
        if (skills) {
            SkillExecutor.refundSkills(player, progress);
        }
        if (mode == MODE_BRANCH) {
            SkillBranch b = SkillBranch.byOrdinal(branch);
            // For this mode no stats or skills were touched above. Returning here therefore
            // changes nothing and skips both the payment and the respec counter.
            if (SkillExecutor.refundBranch(progress, b) == 0) {
                // Empty branch: nothing changed, so nothing is charged.
                player.m_5661_(Component.m_237115_("message.alnotro.respec_branch_empty")
                        .m_130940_(ChatFormatting.GRAY), true);
                return;
            }
        }
        net.minecraft.network.chat.MutableComponent message;
        if (free) {
            message = Component.m_237115_("message.alnotro.respec_done_free");
        } else if (scrollSlot >= 0) {
            // Takes one scroll from the slot found earlier.
            player.m_150109_().m_7407_(scrollSlot, 1);
            message = Component.m_237115_("message.alnotro.respec_done");
        } else {
            progress.spendSouls(soulPrice);
            // Runs after the debit so that it sees the reduced soul count.
            VanillaXpBridge.mirror(player, progress);
            message = Component.m_237110_("message.alnotro.respec_done_souls", soulPrice);
        }
        // Counted for every successful respec, whichever payment was used.
        progress.setRespecsUsed(progress.getRespecsUsed() + 1);
        // Recalculated after all refunds so that derived stats match the new allocation before the
        // sync.
        StatCalculator.recalculate(player);
        ModNetwork.syncProgress(player, true);
        player.m_5661_(message.m_6881_().m_130940_(ChatFormatting.GREEN), false);
    }

    /** @return the player's first inventory slot holding a Scroll of Oblivion, or -1. */
    private static int findScroll(ServerPlayer player) {
        // Scans every slot in index order; the first match wins.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(ModItems.SCROLL_OF_OBLIVION.get())) {
                return slot;
            }
        }
        return -1;
    }
}
