// Stand-in for Minecraft's DamageTypeTags (the game is not served here): only what alnotro calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public interface DamageTypeTags
{
    TagKey<DamageType> f_268524_ = TagKey.m_203882_(DamageTypes.REGISTRY, new ResourceLocation("minecraft", "is_projectile")); // IS_PROJECTILE
}
