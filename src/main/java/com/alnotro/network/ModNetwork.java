/*
 * Sets up the single Forge SimpleChannel the mod uses, registers every packet type on it with a
 * numeric id taken from a running counter, and offers helpers for sending. Each packet is decoded
 * through its buffer constructor, and its handle method is then queued onto the game thread.
 * Because ids come from call order, register() must run the same sequence on client and server
 * before any packet is sent. The sync helpers read a capability and send its full NBT only when
 * forced or marked dirty, then clear the dirty flag.
 */
package com.alnotro.network;

import com.alnotro.AlnoTro;
import com.alnotro.capability.AccessoryInventory;
import com.alnotro.capability.ModCapabilities;
import com.alnotro.capability.PlayerProgress;
import com.alnotro.core.skill.SkillRegistry;
import com.alnotro.network.packet.C2SAcceptMigration;
import com.alnotro.network.packet.C2SAssignSkillSlot;
import com.alnotro.network.packet.C2SCastSkill;
import com.alnotro.network.packet.C2SOpenCharacterScreen;
import com.alnotro.network.packet.C2SRespec;
import com.alnotro.network.packet.C2SSetCharacterTab;
import com.alnotro.network.packet.C2SSpendStatPoint;
import com.alnotro.network.packet.C2SToggleAccessoryRender;
import com.alnotro.network.packet.C2SUnlockSkill;
import com.alnotro.network.packet.C2SUpgradeItem;
import com.alnotro.network.packet.S2CLevelUp;
import com.alnotro.network.packet.S2COpenMigration;
import com.alnotro.network.packet.S2CSkillCooldown;
import com.alnotro.network.packet.S2CSyncAccessories;
import com.alnotro.network.packet.S2CSyncMobData;
import com.alnotro.network.packet.S2CSyncProgress;
import com.alnotro.network.packet.S2CSyncSkillDefinitions;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers and dispatches every mod packet over a single channel. Packets are
 * registered in a fixed order; both sides must register identically (the
 * protocol version check enforces compatibility at connection time).
 */
public final class ModNetwork {

    /**
     * Both acceptance checks below compare by string equality, so a peer reporting any other
     * value, such as "2", is refused at connection time.
     */
    public static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            AlnoTro.id("main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Next id to hand out. Each register call takes the current value and then bumps it, so ids
     * run 0, 1, 2 and so on in call order.
     */
    private static int nextId = 0;

    private ModNetwork() {
    }

    /**
     * Binds one packet class to the shared encode method, its decoder and a handler that accepts
     * the packet in the given direction only.
     */
    private static <T extends YurussPacket> void register(Class<T> type,
            Function<FriendlyByteBuf, T> decoder, NetworkDirection direction) {
        CHANNEL.registerMessage(nextId++, type, YurussPacket::encode, decoder,
                (packet, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    // The network handler does not run on the game thread, so handle is queued to
                    // run there later, and game state touched in handle depends on this.
                    context.enqueueWork(() -> packet.handle(context));
                    // Marked handled at once, before the queued work has run, so Forge does not
                    // treat the packet as unhandled.
                    context.setPacketHandled(true);
                },
                Optional.of(direction));
    }

    /**
     * Call order fixes the ids. The six server-to-client packets get 0 to 5, the client-to-server
     * packets from C2SSpendStatPoint to C2SSetCharacterTab get 6 to 14, S2COpenMigration gets 15
     * and C2SAcceptMigration gets 16. Inserting a line in the middle shifts every later id, so new
     * packets go at the end to keep the earlier ids.
     */
    public static void register() {
        // server -> client
        register(S2CSyncProgress.class, S2CSyncProgress::new, NetworkDirection.PLAY_TO_CLIENT);
        register(S2CSyncAccessories.class, S2CSyncAccessories::new, NetworkDirection.PLAY_TO_CLIENT);
        register(S2CSyncMobData.class, S2CSyncMobData::new, NetworkDirection.PLAY_TO_CLIENT);
        register(S2CSkillCooldown.class, S2CSkillCooldown::new, NetworkDirection.PLAY_TO_CLIENT);
        register(S2CLevelUp.class, S2CLevelUp::new, NetworkDirection.PLAY_TO_CLIENT);
        register(S2CSyncSkillDefinitions.class, S2CSyncSkillDefinitions::new,
                NetworkDirection.PLAY_TO_CLIENT);
        // client -> server
        register(C2SSpendStatPoint.class, C2SSpendStatPoint::new, NetworkDirection.PLAY_TO_SERVER);
        register(C2SUnlockSkill.class, C2SUnlockSkill::new, NetworkDirection.PLAY_TO_SERVER);
        register(C2SCastSkill.class, C2SCastSkill::new, NetworkDirection.PLAY_TO_SERVER);
        register(C2SAssignSkillSlot.class, C2SAssignSkillSlot::new, NetworkDirection.PLAY_TO_SERVER);
        register(C2SUpgradeItem.class, C2SUpgradeItem::new, NetworkDirection.PLAY_TO_SERVER);
        register(C2SRespec.class, C2SRespec::new, NetworkDirection.PLAY_TO_SERVER);
        register(C2SToggleAccessoryRender.class, C2SToggleAccessoryRender::new,
                NetworkDirection.PLAY_TO_SERVER);
        register(C2SOpenCharacterScreen.class, C2SOpenCharacterScreen::new,
                NetworkDirection.PLAY_TO_SERVER);
        register(C2SSetCharacterTab.class, C2SSetCharacterTab::new, NetworkDirection.PLAY_TO_SERVER);
        // This sits after the client-to-server block and so gets id 15, even though it travels to
        // the client; its direction comes from the argument, not from its position.
        register(S2COpenMigration.class, S2COpenMigration::new, NetworkDirection.PLAY_TO_CLIENT);
        register(C2SAcceptMigration.class, C2SAcceptMigration::new, NetworkDirection.PLAY_TO_SERVER);
    }

    // ---- dispatch helpers ----

    /** Sends a packet to one client. */
    public static void toPlayer(ServerPlayer player, Object packet) {
        // Only the given player's connection receives the packet.
        CHANNEL.send(PacketDistributor.PLAYER.with(supplier(player)), packet);
    }

    /** Sends a packet to the server (client -> server). */
    public static void toServer(Object packet) {
        // Meant for the client side, where the only peer is the connected server.
        CHANNEL.sendToServer(packet);
    }

    /** Sends a packet to every client tracking the entity, and to the entity itself if it is a player. */
    public static void toTracking(Entity entity, Object packet) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(supplier(entity)), packet);
    }

    /** @return a supplier always returning the value — the form {@link PacketDistributor#PLAYER} and {@link PacketDistributor#TRACKING_ENTITY_AND_SELF} require. */
    private static <T> Supplier<T> supplier(T value) {
        return () -> value;
    }

    /** Sends the server's skill definitions to a player. */
    public static void syncSkillDefinitions(ServerPlayer player) {
        // Reads the server-side skill registry and passes each packet that sendAll builds to
        // toPlayer, so every packet goes to this one player only.
        S2CSyncSkillDefinitions.sendAll(SkillRegistry.server(), packet -> toPlayer(player, packet));
    }

    /** Syncs a player's progress to themselves if dirty (or forced). */
    public static void syncProgress(ServerPlayer player, boolean force) {
        PlayerProgress progress = ModCapabilities.progress(player);
        // A missing capability sends nothing. Without force, progress that is not marked dirty
        // also sends nothing.
        if (progress != null && (force || progress.isSyncDirty())) {
            // The payload is a snapshot of the whole serialized progress, not only the fields that
            // changed.
            toPlayer(player, new S2CSyncProgress(progress.serializeNBT()));
            // The flag is cleared only after the send, so later unforced calls skip until
            // something marks progress dirty again. A forced send clears it too.
            progress.clearSyncDirty();
        }
    }

    /** Syncs a player's accessories to themselves if dirty (or forced). */
    public static void syncAccessories(ServerPlayer player, boolean force) {
        AccessoryInventory inv = ModCapabilities.accessories(player);
        // Same rule as syncProgress: a missing inventory sends nothing, and so does an unforced
        // call on an inventory that is not dirty.
        if (inv != null && (force || inv.isSyncDirty())) {
            toPlayer(player, new S2CSyncAccessories(inv.serializeNBT()));
            // Cleared after sending, so the next unforced call waits for a new change.
            inv.clearSyncDirty();
        }
    }
}
