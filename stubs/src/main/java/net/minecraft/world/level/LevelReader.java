// Stand-in for Minecraft's LevelReader (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends BlockGetter
{
    boolean m_5776_(); // isClientSide
    RegistryAccess m_9598_(); // registryAccess
    Holder<Biome> m_204166_(BlockPos a0); // getBiome
    FeatureFlagSet m_246046_(); // enabledFeatures
}
