// Stand-in for Forge's TierSortingRegistry (Forge is not served here): vanilla tiers by name, compared by level.
package net.minecraftforge.common;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.state.BlockState;

public class TierSortingRegistry {
    private static final Map<ResourceLocation, Tier> TIERS = Map.of(
            new ResourceLocation("minecraft", "wood"), Tiers.WOOD,
            new ResourceLocation("minecraft", "stone"), Tiers.STONE,
            new ResourceLocation("minecraft", "iron"), Tiers.IRON,
            new ResourceLocation("minecraft", "diamond"), Tiers.DIAMOND,
            new ResourceLocation("minecraft", "gold"), Tiers.GOLD,
            new ResourceLocation("minecraft", "netherite"), Tiers.NETHERITE);

    private TierSortingRegistry() {
    }

    /** The tier with this name, or null. */
    public static Tier byName(ResourceLocation name) {
        return TIERS.get(name);
    }

    /** False when the block is tagged as needing a tool of a higher level than the tier's. */
    public static boolean isCorrectTierForDrops(Tier tier, BlockState state) {
        int level = tier.m_6604_();
        if (level < 3 && state.m_204336_(BlockTags.f_144284_)) {
            return false;
        }
        if (level < 2 && state.m_204336_(BlockTags.f_144285_)) {
            return false;
        }
        return level >= 1 || !state.m_204336_(BlockTags.f_144286_);
    }
}
