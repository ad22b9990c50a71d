// Stand-in for Minecraft's MobSpawnType (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

public enum MobSpawnType
{
    MOB_SUMMONED;
}
