// Stand-in for Minecraft's HitResult (the game is not served here): only what alnotro calls.
package net.minecraft.world.phys;

public abstract class HitResult
{
    protected final Vec3 location;

    protected HitResult(Vec3 location)
    {
        this.location = location;
    }

    public abstract HitResult.Type m_6662_(); // getType
    public Vec3 m_82450_() { return location; } // getLocation

    public static enum Type
    {
        MISS, BLOCK, ENTITY;
    }
}
