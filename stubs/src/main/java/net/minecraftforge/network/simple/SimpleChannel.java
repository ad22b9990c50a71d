// Stand-in for Forge's SimpleChannel (Forge is not served here): encodes each packet, decodes it and runs the other side's handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Collections;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client and the integrated server share this JVM: a send writes the packet's id and payload
 * to a buffer, reads them back as the receiving side would and hands the decoded packet to its
 * handler at once. A packet registered for one direction and sent the other way is refused.
 */
public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        Message<M> message = new Message<>(index, encoder, decoder, handler, direction);
        byType.put(messageType, message);
        byIndex.put(index, message);
    }

    /** The message types registered on this channel, for the host and tests. */
    public Set<Class<?>> messageTypes() {
        return Collections.unmodifiableSet(byType.keySet());
    }

    /** Client to server, sent by the local client's player. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = NetworkHooks.localPlayer();
        if (sender == null) {
            throw new IllegalStateException("No connection to a server to send " + message.getClass().getName() + " on " + name);
        }
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Server to client: delivered when the target includes the local client's player, dropped otherwise. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.reaches(NetworkHooks.localPlayer())) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        String remoteVersion = version.get();
        if (!clientAcceptedVersions.test(remoteVersion) || !serverAcceptedVersions.test(remoteVersion)) {
            throw new IllegalStateException("Channel " + name + " refuses protocol version " + remoteVersion);
        }
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(out.index);
        out.encoder.accept(message, buffer);

        // The receiving side.
        Message<Object> in = (Message<Object>) byIndex.get(buffer.m_130242_());
        if (in.direction.isPresent() && in.direction.get() != direction) {
            LOGGER.error("Refused {} on {}: registered for {}, received {}", message.getClass().getName(), name,
                    in.direction.get(), direction);
            return;
        }
        Object decoded = in.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        in.handler.accept(decoded, () -> context);
    }

    private static final class Message<M> {
        private final int index;
        private final BiConsumer<M, FriendlyByteBuf> encoder;
        private final Function<FriendlyByteBuf, M> decoder;
        private final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;
        private final Optional<NetworkDirection> direction;

        private Message(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
            this.index = index;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
            this.direction = direction;
        }
    }
}
