// Stand-in for Minecraft's Explosion (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An explosion breaks no blocks here; it hurts the entities within twice its radius through their normal hurt. */
public class Explosion
{
    private final Level level;
    private final Entity source;
    private final Vec3 position;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius)
    {
        this.level = level;
        this.source = source;
        this.position = new Vec3(x, y, z);
        this.radius = radius;
    }

    public Vec3 getPosition() { return position; }
    public float getRadius() { return radius; }
    public Entity getExploder() { return source; }

    /** Damage falls off with distance (the game's formula, with nothing blocking the blast). */
    public void explode()
    {
        double reach = radius * 2.0D;
        Entity causing = source instanceof TraceableEntity traceable && traceable.m_19749_() != null ? traceable.m_19749_() : source;
        DamageSource damage = level.m_269111_().explosion(source, causing);
        for (Entity entity : level.m_45976_(Entity.class, new AABB(position, position).m_82400_(reach + 1.0D)))
        {
            double closeness = 1.0D - Math.sqrt(entity.m_20238_(position)) / reach;
            if (closeness <= 0.0D) continue;
            entity.m_6469_(damage, (float) ((closeness * closeness + closeness) / 2.0D * 7.0D * reach + 1.0D));
        }
    }
}
