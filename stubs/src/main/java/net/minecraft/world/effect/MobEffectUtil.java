// Stand-in for Minecraft's MobEffectUtil (the game is not served here): only what alnotro calls.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public final class MobEffectUtil
{
    private MobEffectUtil() { }

    /** The time left, scaled by the multiplier, as "mm:ss" (or "h:mm:ss" from an hour on). */
    public static Component m_267641_(MobEffectInstance a0, float a1) // formatDuration
    {
        int seconds = (int) Math.floor(a0.m_19557_() * a1) / 20;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        String text = hours > 0
            ? String.format("%02d:%02d:%02d", hours, minutes % 60, seconds % 60)
            : String.format("%02d:%02d", minutes, seconds % 60);
        return Component.m_237113_(text);
    }
}
