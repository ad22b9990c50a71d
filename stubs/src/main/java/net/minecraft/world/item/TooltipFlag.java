// Stand-in for Minecraft's TooltipFlag (the game is not served here): only what alnotro calls.
package net.minecraft.world.item;

/** Whether tooltips show the advanced (F3+H) details. */
public interface TooltipFlag
{
    TooltipFlag f_256752_ = () -> false; // NORMAL
    TooltipFlag f_256730_ = () -> true; // ADVANCED

    boolean m_7050_(); // isAdvanced
}
