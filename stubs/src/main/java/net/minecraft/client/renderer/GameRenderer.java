// Stand-in for Minecraft's GameRenderer (the game is not served here): only what alnotro calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer
{
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() { return mainCamera; } // getMainCamera
}
