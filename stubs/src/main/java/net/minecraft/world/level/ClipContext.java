// Stand-in for Minecraft's ClipContext (the game is not served here): only what alnotro calls.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

public class ClipContext
{
    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, net.minecraft.world.entity.Entity entity)
    {
        this.from = from;
        this.to = to;
    }

    public Vec3 m_45702_() { return from; } // getFrom
    public Vec3 m_45693_() { return to; } // getTo

    public static enum Block implements ClipContext.ShapeGetter
    {
        COLLIDER;
    }

    public static enum Fluid
    {
        NONE;
    }

    public static interface ShapeGetter
    {
    }
}
