// Stand-in for Minecraft's Stats (the game is not served here): only what alnotro calls.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats
{
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>(); // CUSTOM
    public static final ResourceLocation f_12989_ = new ResourceLocation("minecraft", "leave_game"); // LEAVE_GAME
}
