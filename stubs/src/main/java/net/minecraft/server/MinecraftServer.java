// Stand-in for Minecraft's MinecraftServer (the game is not served here): only what alnotro calls.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** The integrated server: its levels (a ServerLevel registers itself on creation), players, recipes and game rules. */
public class MinecraftServer implements CommandSource
{
    private final RecipeManager recipeManager = new RecipeManager();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    public RecipeManager m_129894_() { return recipeManager; } // getRecipeManager
    public PlayerList m_6846_() { return playerList; } // getPlayerList
    public GameRules m_129900_() { return gameRules; } // getGameRules
    public ServerLevel m_129880_(ResourceKey<Level> a0) { return levels.get(a0); } // getLevel
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); } // overworld
    public Iterable<ServerLevel> m_129785_() { return levels.values(); } // getAllLevels
    public int m_129921_() { return tickCount; } // getTickCount

    /** Called by the ServerLevel constructor. */
    public void addLevel(ServerLevel level)
    {
        levels.put(level.m_46472_(), level);
    }

    /** One server tick: every level ticks. */
    public void tick()
    {
        tickCount++;
        for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) level.tick();
    }
}
