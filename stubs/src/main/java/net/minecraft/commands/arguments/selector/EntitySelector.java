// Stand-in for Minecraft's EntitySelector (the game is not served here): a parsed player target of a command.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** A player name, or @s (the source), @p (the nearest player) or @a (every player). */
public class EntitySelector
{
    private final String playerName;
    private final char selector;

    private EntitySelector(String playerName, char selector)
    {
        this.playerName = playerName;
        this.selector = selector;
    }

    /** Stand-in factory: the player of this name. */
    public static EntitySelector named(String playerName) { return new EntitySelector(playerName, '\0'); }

    /** Stand-in factory: @s, @p or @a. */
    public static EntitySelector of(char selector) { return new EntitySelector(null, selector); }

    /** findPlayers: the online players this names, as seen from the source. */
    public List<ServerPlayer> findPlayers(CommandSourceStack source)
    {
        MinecraftServer server = source.m_81377_();
        List<ServerPlayer> online = server == null ? List.of() : server.m_6846_().m_11314_();
        Entity self = source.m_81373_();
        switch (selector)
        {
            case 's':
                return self instanceof ServerPlayer player ? List.of(player) : List.of();
            case 'a':
                return new ArrayList<>(online);
            case 'p':
                return online.stream()
                        .min(Comparator.comparingDouble(player -> source.m_81371_() == null ? 0.0D : player.m_20238_(source.m_81371_())))
                        .map(List::of).orElse(List.of());
            default:
                ServerPlayer player = server == null ? null : server.m_6846_().m_11255_(playerName);
                return player == null ? List.of() : List.of(player);
        }
    }
}
