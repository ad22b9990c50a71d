// Stand-in for Minecraft's EntityGetter (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter
{
    <T extends Entity> List<T> m_6443_(Class<T> a0, AABB a1, Predicate<? super T> a2); // getEntitiesOfClass
    List<? extends Player> m_6907_(); // players

    /** The nearest non-spectator player within the distance (any distance if negative), or null. */
    default Player m_45930_(Entity a0, double a1) // getNearestPlayer
    {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : m_6907_())
        {
            if (player.m_5833_()) continue;
            double distance = player.m_20275_(a0.m_20185_(), a0.m_20186_(), a0.m_20189_());
            if ((a1 < 0.0D || distance < a1 * a1) && distance < best)
            {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    default <T extends Entity> List<T> m_45976_(Class<T> a0, AABB a1) { return m_6443_(a0, a1, entity -> !entity.m_5833_()); } // getEntitiesOfClass
}
