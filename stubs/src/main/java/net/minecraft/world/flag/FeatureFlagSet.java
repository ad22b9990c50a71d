// Stand-in for Minecraft's FeatureFlagSet (the game is not served here): only what alnotro calls.
package net.minecraft.world.flag;

public class FeatureFlagSet
{
}
