// Stand-in for Minecraft's ItemLike (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike
{
    default Item m_5456_() { return null; } // asItem
}
