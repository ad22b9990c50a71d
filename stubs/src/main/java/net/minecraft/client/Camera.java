// Stand-in for Minecraft's Camera (the game is not served here): only what alnotro calls.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

/** Sits at the client player's eyes unless the host or a test fixes a position. */
public class Camera
{
    private Vec3 position;

    /** getPosition */
    public Vec3 m_90583_()
    {
        if (position != null)
        {
            return position;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null ? player.m_146892_() : new Vec3(0.0D, 0.0D, 0.0D);
    }

    /** Stand-in hook: fixes the camera at a position (null: back at the player's eyes). */
    public void setPosition(Vec3 position)
    {
        this.position = position;
    }
}
