// Stand-in for Minecraft's ServerPlayer (the game is not served here): only what alnotro calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * The server's player. What it is sent (system messages, action bar messages) is recorded in
 * {@link #messages} and, while {@link #echoChat} is on, printed as "[chat] text" / "[actionbar] text".
 */
public class ServerPlayer extends Player
{
    /** When on, every message a server player is sent is printed to stdout. */
    public static boolean echoChat;

    /** Everything this player was sent, in order (chat and action bar). */
    public final List<Component> messages = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerStatsCounter stats;
    public ServerGamePacketListenerImpl f_8906_; // connection
    /** The op level its commands run with (0 = none, 4 = full). */
    public int permissionLevel;

    public ServerPlayer(net.minecraft.server.MinecraftServer server, ServerLevel level, com.mojang.authlib.GameProfile profile)
    {
        super(level, profile);
        this.server = server;
        this.stats = server.m_6846_().getPlayerStats(profile.getId());
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    @Override
    public MinecraftServer m_20194_() { return server; } // getServer
    public ServerStatsCounter m_8951_() { return stats; } // getStats

    /** A command source for this player at its position, with its permission level. */
    public CommandSourceStack m_20203_() // createCommandSourceStack
    {
        return new CommandSourceStack(this, m_20182_(), m_284548_(), permissionLevel, m_36316_().getName(), m_5446_(), server, this);
    }

    /** The game's initMenu: the menu's slots go to this player's client, all of them now and then each one that changes. */
    public void initMenu(AbstractContainerMenu menu)
    {
        menu.setSynchronizer((changed, slot, stack) ->
            f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(changed.f_38840_, changed.m_182425_(), slot, stack)));
    }

    /** Ticks as a player, then sends its client the changed slots of the open menu and of the inventory menu, and its changed syncable attributes. */
    @Override
    public void m_8119_() // tick
    {
        super.m_8119_();
        f_36096_.m_38946_();
        if (f_36096_ != f_36095_) f_36095_.m_38946_();
        Set<AttributeInstance> dirty = m_21204_().getDirtyAttributes();
        if (!dirty.isEmpty())
        {
            f_8906_.m_9829_(new ClientboundUpdateAttributesPacket(m_19879_(), dirty));
            dirty.clear();
        }
    }

    public void m_9174_(int a0) { f_36078_ = a0; } // setExperienceLevels
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel

    @Override
    public void m_213846_(Component a0) // sendSystemMessage
    {
        messages.add(a0);
        if (echoChat) System.out.println("[chat] " + a0.getString());
    }

    @Override
    public void m_5661_(Component a0, boolean a1) // displayClientMessage
    {
        messages.add(a0);
        if (echoChat) System.out.println((a1 ? "[actionbar] " : "[chat] ") + a0.getString());
    }

    /**
     * Takes over the old player's data after a respawn (the game's restoreFrom): the inventory and
     * experience when keepEverything or keepInventory holds (and the health with keepEverything), the
     * ender chest, game mode, permission level and the "PlayerPersisted" part of the persistent data
     * always; then posts PlayerEvent.Clone (wasDeath = !keepEverything).
     */
    public void restoreFrom(ServerPlayer old, boolean keepEverything)
    {
        if (keepEverything || m_9236_().m_46469_().m_46207_(GameRules.f_46133_) || old.m_5833_())
        {
            m_150109_().m_36006_(old.m_150109_());
            f_36078_ = old.f_36078_;
            f_36079_ = old.f_36079_;
            f_36080_ = old.f_36080_;
        }
        if (keepEverything) m_21153_(old.m_21223_());
        for (int i = 0; i < old.m_36327_().m_6643_(); i++) m_36327_().m_6836_(i, old.m_36327_().m_8020_(i));
        if (old.getPersistentData().m_128441_("PlayerPersisted"))
        {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
        setCreative(old.m_7500_());
        setSpectator(old.m_5833_());
        permissionLevel = old.permissionLevel;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }

    /** Moves the player to another level of the same server and posts PlayerChangedDimensionEvent. */
    public void changeDimension(ServerLevel destination)
    {
        ServerLevel origin = m_284548_();
        if (origin == destination) return;
        m_142687_(Entity.RemovalReason.CHANGED_DIMENSION);
        setLevel(destination);
        unsetRemoved();
        destination.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
    }
}
