package com.alnotro.network.packet;

import com.alnotro.client.ClientPacketHandler;
import com.alnotro.core.skill.Skill;
import com.alnotro.network.YurussPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Delivers full skill definitions to the client in batches of {@link #BATCH_SIZE}; the first and
 * last flags mark the start and end of a full sync.
 */
public class S2CSyncSkillDefinitions implements YurussPacket {

    /** Skills per packet. */
    public static final int BATCH_SIZE = 150;

    private final boolean first;
    private final boolean last;
    private final List<Skill> batch;

    private S2CSyncSkillDefinitions(boolean first, boolean last, List<Skill> batch) {
        this.first = first;
        this.last = last;
        this.batch = batch;
    }

    public S2CSyncSkillDefinitions(FriendlyByteBuf buf) {
        this.first = buf.readBoolean();
        this.last = buf.readBoolean();
        int count = buf.m_130242_();
        // The count comes from the sender and also sets the list's initial capacity.
        List<Skill> read = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            read.add(Skill.read(buf));
        }
        this.batch = read;
    }

    /** Sends all skills split into batches, flagging the first and last batch. */
    public static void sendAll(Map<ResourceLocation, Skill> skills, Consumer<Object> sink) {
        // Iteration order of the map's values decides which skills share a batch.
        List<Skill> all = new ArrayList<>(skills.values());
        if (all.isEmpty()) {
            // Still send one empty first+last packet.
            sink.accept(new S2CSyncSkillDefinitions(true, true, List.of()));
            return;
        }
        // With 320 skills this sends three packets: [0,150) flagged first, [150,300) with no
        // flags, and [300,320) flagged last.
        for (int start = 0; start < all.size(); start += BATCH_SIZE) {
            int end = Math.min(all.size(), start + BATCH_SIZE);
            // Each packet gets its own copy of the range instead of a view backed by the shared
            // list.
            sink.accept(new S2CSyncSkillDefinitions(
                    start == 0,
                    end == all.size(),
                    new ArrayList<>(all.subList(start, end))));
        }
    }

    /** Number of packets needed for a skill set (at least one). */
    public static int batchCount(Collection<Skill> skills) {
        // Rounds up to match sendAll's packet count: 0 skills gives 1 (the empty first+last
        // packet), 150 gives 1, and 151 gives 2.
        return Math.max(1, (skills.size() + BATCH_SIZE - 1) / BATCH_SIZE);
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(first);
        buf.writeBoolean(last);
        // The size is written before the skills so the reader knows how many Skill.read calls to
        // make.
        buf.m_130130_(batch.size());
        for (Skill s : batch) {
            s.write(buf);
        }
    }

    @Override
    public void handle(NetworkEvent.Context ctx) {
        ctx.setPacketHandled(true);
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.syncSkillDefinitions(first, last, batch));
    }
}
