// Stand-in for Minecraft's ServerLevel (the game is not served here): only what alnotro calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * A server level of the given server (it registers itself there). Its players track every entity
 * of the level: PlayerEvent.StartTracking is posted when either joins.
 */
public class ServerLevel extends Level implements LevelAccessor
{
    private final MinecraftServer server;
    /** The sounds played in this level, in order (nobody hears them here). */
    public final List<SoundEvent> playedSounds = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension)
    {
        super(dimension, false);
        this.server = server;
        server.addLevel(this);
    }

    @Override
    public MinecraftServer m_7654_() { return server; } // getServer

    @Override
    public GameRules m_46469_() { return server.m_129900_(); } // getGameRules

    @Override
    public List<ServerPlayer> m_6907_() // players
    {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getAllEntities())
        {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    @Override
    public void m_5594_(Player a0, BlockPos a1, SoundEvent a2, SoundSource a3, float a4, float a5) { playedSounds.add(a2); } // playSound

    /** No particles here: nobody is sent any. */
    public <T extends ParticleOptions> int m_8767_(T a0, double a1, double a2, double a3, int a4, double a5, double a6, double a7, double a8) { return 0; } // sendParticles

    public Entity m_8791_(UUID a0) // getEntity
    {
        for (Entity entity : getAllEntities())
        {
            if (entity.m_20148_().equals(a0)) return entity;
        }
        return null;
    }

    @Override
    public boolean m_7967_(Entity a0) // addFreshEntity
    {
        if (!super.m_7967_(a0)) return false;
        for (ServerPlayer player : m_6907_())
        {
            if (player != a0) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, a0));
        }
        if (a0 instanceof ServerPlayer joined)
        {
            for (Entity entity : getAllEntities())
            {
                if (entity != joined) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(joined, entity));
            }
        }
        return true;
    }
}
