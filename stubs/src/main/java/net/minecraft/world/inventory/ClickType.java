// Stand-in for Minecraft's ClickType (the game is not served here): only what alnotro calls.
package net.minecraft.world.inventory;

public enum ClickType
{
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL;
}
