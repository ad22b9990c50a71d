// Stand-in for Minecraft's PlayerList (the game is not served here): only what alnotro calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * The server's online players. Logging out saves the player (with its persistent data and
 * capabilities) under its UUID and logging in again loads it, as the game's player files do.
 */
public class PlayerList
{
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerStatsCounter> stats = new HashMap<>();
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

    public PlayerList(MinecraftServer server)
    {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() { return players; } // getPlayers

    public ServerPlayer m_11259_(UUID a0) // getPlayer
    {
        for (ServerPlayer player : players)
        {
            if (player.m_20148_().equals(a0)) return player;
        }
        return null;
    }

    public ServerPlayer m_11255_(String a0) // getPlayerByName
    {
        for (ServerPlayer player : players)
        {
            if (player.m_36316_().getName().equalsIgnoreCase(a0)) return player;
        }
        return null;
    }

    /** The stats of the player with this UUID; they outlive logouts and respawns. */
    public ServerStatsCounter getPlayerStats(UUID id)
    {
        return stats.computeIfAbsent(id, key -> new ServerStatsCounter());
    }

    private static void moveToSpawn(ServerPlayer player, ServerLevel level)
    {
        player.m_6034_(level.m_220360_().m_123341_() + 0.5D, level.m_220360_().m_123342_(), level.m_220360_().m_123343_() + 0.5D);
    }

    /** Logs the player in: loads what was saved at its last logout (a new player stands at the level's spawn), sends its inventory menu to its client, adds it to its level (EntityJoinLevelEvent) and posts PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player)
    {
        CompoundTag saved = savedPlayers.get(player.m_20148_());
        if (saved != null) player.m_20258_(saved.m_6426_());
        else moveToSpawn(player, player.m_284548_());
        player.initMenu(player.f_36095_);
        players.add(player);
        player.m_284548_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs the player out: posts PlayerLoggedOutEvent, counts the leave_game stat, saves the player and takes it out of its level. */
    public void remove(ServerPlayer player)
    {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_8951_().m_13023_(player, Stats.f_12988_.m_12902_(Stats.f_12989_), 1);
        savedPlayers.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /**
     * Replaces the player with a new one (after death, or with keepAllPlayerData when leaving the
     * End): the old one leaves its level (its capabilities are invalidated), the new one takes over
     * its id and data (PlayerEvent.Clone), stands at the overworld spawn, joins the level and
     * PlayerRespawnEvent is posted.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData)
    {
        players.remove(player);
        player.m_142687_(Entity.RemovalReason.DISCARDED);
        ServerLevel level = server.m_129783_() != null ? server.m_129783_() : player.m_284548_();
        ServerPlayer fresh = new ServerPlayer(server, level, player.m_36316_());
        fresh.f_8906_ = player.f_8906_;
        fresh.f_8906_.f_9743_ = fresh;
        fresh.m_20234_(player.m_19879_());
        fresh.restoreFrom(player, keepAllPlayerData);
        fresh.initMenu(fresh.f_36095_);
        moveToSpawn(fresh, level);
        level.m_7967_(fresh);
        players.add(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepAllPlayerData));
        return fresh;
    }
}
