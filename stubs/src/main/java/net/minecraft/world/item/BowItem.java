// Stand-in for Minecraft's BowItem (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

public class BowItem extends Item
{
    public BowItem(Item.Properties properties) { super(properties); }
}
