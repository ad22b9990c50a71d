// Stand-in for Minecraft's TraceableEntity (the game is not served here): only what alnotro calls.
package net.minecraft.world.entity;

public interface TraceableEntity
{
    default Entity m_19749_() { return null; } // getOwner
}
