/*
 * Sends a stat, as its enum ordinal, with a point count. The server clamps the count, limits it to
 * the points the player holds, and spends them. After a successful spend it recalculates the
 * player's stats and sends a forced progress sync.
 */
package com.alnotro.network.packet;

import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.stat.StatCalculator;
import com.alnotro.core.stat.StatType;
import com.alnotro.network.ModNetwork;
import com.alnotro.network.YurussPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: the player asked to add {@code amount} points into one stat. The server
 * validates against its own point pool.
 */
public class C2SSpendStatPoint implements YurussPacket {

    /**
     * Sent as an ordinal, so both sides need StatType declared in the same order.
     */
    private final int statOrdinal;
    private final int amount;

    public C2SSpendStatPoint(StatType type, int amount) {
        this.statOrdinal = type.ordinal();
        this.amount = amount;
    }

    public C2SSpendStatPoint(FriendlyByteBuf buf) {
        this.statOrdinal = buf.m_130242_();
        this.amount = buf.m_130242_();
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(statOrdinal);
        buf.m_130130_(amount);
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        ServerPlayer player = ctx.getSender();
        if (player == null) {
            return;
        }
        // Ordinals outside the range are dropped before they are used to index VALUES.
        if (statOrdinal < 0 || statOrdinal >= StatType.VALUES.length) {
            return;
        }
        // Clamp the requested batch to 1..100.
        int toSpend = Math.max(1, Math.min(100, amount));
        PlayerProgress progress = ModCapabilities.progress(player);
        if (progress == null) {
            return;
        }
        // Spend only what the player can actually afford.
        int affordable = Math.min(toSpend, progress.getStatPoints());
        // Worked cases: an amount of 250 clamps to 100, and 0 or -5 becomes 1. A player holding 3
        // points who asks for 100 spends 3. A player holding 0 points gets an affordable value of
        // 0, and nothing happens.
        if (affordable <= 0) {
            return;
        }
        // Recalculation and sync run only when spendStatPoint reports success.
        if (progress.spendStatPoint(StatType.VALUES[statOrdinal], affordable)) {
            StatCalculator.recalculate(player);
            ModNetwork.syncProgress(player, true);
        }
    }
}
