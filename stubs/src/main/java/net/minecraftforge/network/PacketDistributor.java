// Stand-in for Forge's PacketDistributor (Forge is not served here): who a server-to-client packet reaches.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * One JVM holds a single client, whose server player is {@link NetworkHooks#localPlayer()}; a
 * target reaches the client when it includes that player.
 */
public class PacketDistributor<T> {
    /** That one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(
            (target, player) -> target == player);

    /** Every player tracking the entity (players in its level, once it is in the level) and the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            (entity, player) -> entity == player || tracks(player, entity));

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(player -> reaches.test(input.get(), player));
    }

    private static boolean tracks(ServerPlayer player, Entity entity) {
        return entity.m_9236_() == player.m_9236_() && entity.m_9236_().m_6815_(entity.m_19879_()) == entity;
    }

    public static class PacketTarget {
        private final Predicate<ServerPlayer> reaches;

        PacketTarget(Predicate<ServerPlayer> reaches) {
            this.reaches = reaches;
        }

        /** Whether the packet goes to this player's client. */
        public boolean reaches(ServerPlayer player) {
            return player != null && reaches.test(player);
        }
    }
}
