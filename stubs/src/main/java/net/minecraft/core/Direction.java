// Stand-in for Minecraft's Direction (the game is not served here): only what alnotro calls.
package net.minecraft.core;

public enum Direction
{
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
