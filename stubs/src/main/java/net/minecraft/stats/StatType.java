// Stand-in for Minecraft's StatType (the game is not served here): only what alnotro calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** Hands out one Stat per value. */
public class StatType<T>
{
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public Stat<T> m_12902_(T a0) { return stats.computeIfAbsent(a0, value -> new Stat<>(this, value)); } // get
}
