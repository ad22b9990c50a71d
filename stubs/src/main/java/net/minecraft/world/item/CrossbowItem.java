// Stand-in for Minecraft's CrossbowItem (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

public class CrossbowItem extends Item
{
    public CrossbowItem(Item.Properties properties) { super(properties); }
}
