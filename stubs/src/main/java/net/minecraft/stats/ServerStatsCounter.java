// Stand-in for Minecraft's ServerStatsCounter (the game is not served here): only what alnotro calls.
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter
{
}
