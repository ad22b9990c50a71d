// Stand-in for Minecraft's StatsCounter (the game is not served here): only what alnotro calls.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.player.Player;

public class StatsCounter
{
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public void m_13023_(Player a0, Stat<?> a1, int a2) { m_6085_(a0, a1, m_13015_(a1) + a2); } // increment
    public void m_6085_(Player a0, Stat<?> a1, int a2) { values.put(a1, a2); } // setValue
    public int m_13015_(Stat<?> a0) { return values.getOrDefault(a0, 0); } // getValue
}
