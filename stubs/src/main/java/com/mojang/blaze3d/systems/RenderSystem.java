// Stand-in for Minecraft's RenderSystem (the game is not served here): only what alnotro calls.
package com.mojang.blaze3d.systems;

public class RenderSystem
{
    public static void enableBlend() { }
}
