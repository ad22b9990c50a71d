// Stand-in for Forge's NetworkHooks (Forge is not served here): menus opened on both sides, and the local client's connection.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    /**
     * The host's part: the connection of the client this JVM holds (set when the local player logs
     * in, null when no client is connected). Its player follows respawns.
     */
    public static ServerGamePacketListenerImpl localConnection;

    private static int containerCounter;
    private static FriendlyByteBuf pendingExtraData;

    private NetworkHooks() {
    }

    /** The server player of the local client, or null. */
    public static ServerPlayer localPlayer() {
        return localConnection == null ? null : localConnection.f_9743_;
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {
        });
    }

    /**
     * The server closes the open menu, makes the new one under a fresh window id and makes it the
     * player's menu; when the player is the local one, the client builds its own menu from the
     * extra data through the menu type's factory and opens the screen registered for that type;
     * then the menu's slots are sent to the player's client.
     */
    @SuppressWarnings("unchecked")
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) {
            return;
        }
        if (player.f_36096_ != player.f_36095_) {
            player.m_6915_();
        }
        containerCounter = containerCounter % 100 + 1;
        int windowId = containerCounter;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > 32600) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found greater than 32600 bytes");
        }
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;

        if (player == localPlayer()) {
            pendingExtraData = extraData;
            try {
                MenuScreens.create((MenuType<AbstractContainerMenu>) menu.m_6772_(), Minecraft.m_91087_(), windowId, containerSupplier.m_5446_());
            } finally {
                pendingExtraData = null;
            }
        }
        player.initMenu(menu);
    }

    /** The extra data of the screen being opened on the client, or null outside of openScreen. */
    public static FriendlyByteBuf pendingExtraData() {
        return pendingExtraData;
    }

    /** Entities need no spawn data here: a plain packet naming the entity. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    public static final class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;

        private SpawnEntity(Entity entity) {
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
