// Stand-in for Minecraft's LevelAccessor (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public interface LevelAccessor extends EntityGetter, LevelReader, LevelWriter
{
    /** No sound here. */
    default void m_5594_(Player a0, BlockPos a1, SoundEvent a2, SoundSource a3, float a4, float a5) { } // playSound
    /** No particles here. */
    default void m_7106_(ParticleOptions a0, double a1, double a2, double a3, double a4, double a5, double a6) { } // addParticle
    MinecraftServer m_7654_(); // getServer
}
