// Stand-in for Minecraft's DamageSource (the game is not served here): only what alnotro calls.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** A damage type key with the entity that dealt the damage directly and the one that caused it. */
public class DamageSource
{
    /** The types in #minecraft:is_projectile. */
    private static final Set<ResourceKey<DamageType>> PROJECTILE_TYPES = Set.of(DamageTypes.ARROW, DamageTypes.MOB_PROJECTILE,
        DamageTypes.FIREBALL);

    private final ResourceKey<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity)
    {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public ResourceKey<DamageType> typeKey() { return type; }
    public Entity m_7639_() { return causingEntity; } // getEntity
    public Entity m_7640_() { return directEntity; } // getDirectEntity
    public String m_19385_() { return type.m_135782_().m_135815_(); } // getMsgId
    public boolean m_269533_(TagKey<DamageType> a0) { return a0.equals(DamageTypeTags.f_268524_) && PROJECTILE_TYPES.contains(type); } // is
    public boolean m_276093_(ResourceKey<DamageType> a0) { return type.equals(a0); } // is

    @Override
    public String toString()
    {
        return "DamageSource (" + type.m_135782_() + ")";
    }
}
